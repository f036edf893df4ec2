/*
 * Wraps an order detail response made of shop, order and product parts, read from the keys of
 * those names. After the JSON is read, extraParse on the outer info passes the call down to each
 * part that is present.
 */
package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaveren.lib.server.model.ImodelExtraParse;

import java.io.Serializable;

public class OrderDetailInfoModel extends
		BaseRequestModel<OrderDetailInfoModel.OrderDetailInfo> {
	@Override
	protected OrderDetailInfo getSubModel() {
		return new OrderDetailInfo();
	}

	public static class OrderDetailInfo implements ImodelExtraParse, Serializable {
		private static final long serialVersionUID = -7321889539366786082L;
		@JSONField(name = "shop")
		private ShopProperty shopInfo;
		@JSONField(name = "order")
		private OrderInfo orderInfo;
		@JSONField(name = "product")
		private ProductInfo productInfo;

		/**
		 * Each part is null-checked first because any key may be missing. A missing part is
		 * skipped, and the others still get their extraParse.
		 */
		@Override
		public void extraParse() {
			if(shopInfo != null){
				shopInfo.extraParse();
			}
			if(orderInfo != null){
				orderInfo.extraParse();
			}
			if(productInfo != null){
				productInfo.extraParse();
			}
		}

		public ShopProperty getShopInfo() {
			return shopInfo;
		}

		public void setShopInfo(ShopProperty shopInfo) {
			this.shopInfo = shopInfo;
		}

		public OrderInfo getOrderInfo() {
			return orderInfo;
		}

		public void setOrderInfo(OrderInfo orderInfo) {
			this.orderInfo = orderInfo;
		}

		public ProductInfo getProductInfo() {
			return productInfo;
		}

		public void setProductInfo(ProductInfo productInfo) {
			this.productInfo = productInfo;
		}

	}

}
