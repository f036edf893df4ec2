package com.quaveren.quaveren.model;

/**
 * Answer of /api/home/rights: the benefits near the user, an array of BenefitsItemModel read as
 * LifeBenefitsRequestModel reads it.
 */
public class NearbyProfitModel extends LifeBenefitsRequestModel {
}
