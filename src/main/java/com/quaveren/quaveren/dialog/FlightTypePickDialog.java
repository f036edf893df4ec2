/*
 * Bottom-sheet dialog with two linked wheels, airline and plane type, built from a list of
 * single-entry maps from an airline name to its types. The airline wheel's listener updates
 * companyIndex and swaps the type wheel's adapter. Both adapters and the result text read the
 * current airline's list through getCurrentPlaneTypes. Confirm hands getSelectedType to the
 * TypePickListener and dismisses the dialog. With null or empty data, only the content view is
 * set.
 */
package com.quaveren.quaveren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.TextFormatter;
import com.quaveren.quaveren.widgets.wheelview.WheelAdapter;
import com.quaveren.quaveren.widgets.wheelview.WheelStyleUtils;
import com.quaveren.quaveren.widgets.wheelview.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 功能：选择航空公司和机型
 */
public class FlightTypePickDialog extends Dialog {
    /**
     * 航空公司滚轮
     */
    private WheelView companyWheel;

    /**
     * 机型滚轮
     */
    WheelView planeTypeWheel;

    /**
     * 结果
     */
    TextView resultText;

    /**
     * 确认选择
     */
    private TextView confirmText;

    /**
     * Index into typeData of the airline shown on the company wheel; CompanyChangedListener writes
     * it and getCurrentPlaneTypes reads it.
     */
    int companyIndex = 0;

    /**
     * [{航空公司: [机型]}, ...]
     */
    private ArrayList<HashMap<String, ArrayList<String>>> typeData;

    private Context context;

    /**
     * Package-private so that ConfirmClickListener can notify it; it may stay null, and confirm
     * then only dismisses.
     */
    TypePickListener listener;

    public void setOnTypePickListener(TypePickListener listener) {
        this.listener = listener;
    }

    public FlightTypePickDialog(Context context, ArrayList<HashMap<String, ArrayList<String>>> typeData) {
        super(context, R.style.Dialog_Theme);

        setContentView(R.layout.view_flight_typepick_pop);

        this.context = context;
        this.typeData = typeData;

        // With null or empty data, window setup and view binding are skipped, so the wheels,
        // result text and listeners are left unset.
        if (typeData == null || typeData.isEmpty()) {
            return;
        }

        setupWindow();
        initViews();
    }

    private void setupWindow() {
        setCancelable(true);
        // An outside tap cancels the dialog, while confirm dismisses it.
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Animation_Dialog_Bottom);

        // Full width and content height, anchored at the bottom by the gravity set above.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private void initViews() {
        resultText = (TextView) findViewById(R.id.tv_dialog_result);
        confirmText = (TextView) findViewById(R.id.tv_dialog_confirm);
        companyWheel = (WheelView) findViewById(R.id.wheel_company_name);
        planeTypeWheel = (WheelView) findViewById(R.id.wheel_plane_type);

        // Both wheels share one style object: non-cyclic, so scrolling stops at the ends, and
        // without a shadow.
        WheelStyleUtils.WheelStyle wheelStyle = WheelStyleUtils.createDefaultStyle();
        wheelStyle.cyclic = false;
        wheelStyle.showShadow = false;
        companyWheel.setWheelStyle(wheelStyle);
        planeTypeWheel.setWheelStyle(wheelStyle);

        // The type adapter reads companyIndex, still 0 here, so the type wheel starts on the first
        // airline's list.
        companyWheel.setAdapter(new CompanyWheelAdapter());
        planeTypeWheel.setAdapter(new PlaneTypeWheelAdapter());

        companyWheel.setOnWheelChangeListener(new CompanyChangedListener(this));
        planeTypeWheel.setOnWheelChangeListener(new PlaneTypeChangedListener(this));
        confirmText.setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * 选择的类型
     */
    public String getSelectedType() {
        // The type wheel's index maps directly into the current airline's type list.
        return getCurrentPlaneTypes().get(planeTypeWheel.getCurrentItem());
    }

    /**
     * 获取当前的航空公司的类型
     */
    final ArrayList<String> getCurrentPlaneTypes() {
        // Each map should hold one airline; the first key from its iterator is used, so with
        // several keys the choice follows HashMap order.
        HashMap<String, ArrayList<String>> types = typeData.get(companyIndex);
        return types.get(types.keySet().iterator().next());
    }

    /**
     * 公司Wheel的适配器
     */
    class CompanyWheelAdapter implements WheelAdapter {

        @Override
        public int getItemCount() {
            // One wheel row per map, that is, per airline.
            return typeData == null ? 0 : typeData.size();
        }

        @Override
        public String getItem(int position) {
            HashMap<String, ArrayList<String>> map = typeData.get(position);
            Set<String> keys = map.keySet();
            return keys.iterator().next();
        }

        @Override
        public int getMaxWidth() {
            // Widest airline name measured by TextFormatter.getDisplayWidth; for example, widths 4
            // and 6 give 6, and no data gives 0.
            int maxWidth = 0;
            if (typeData != null && !typeData.isEmpty()) {
                for (HashMap<String, ArrayList<String>> map : typeData) {
                    maxWidth = Math.max(maxWidth, TextFormatter.getDisplayWidth(map.keySet().iterator().next()));
                }
            }
            return maxWidth;
        }
    }

    /**
     * 类型Wheel的适配器
     */
    class PlaneTypeWheelAdapter implements WheelAdapter {

        @Override
        public int getItemCount() {
            // Recomputed from companyIndex on every call rather than cached when the adapter is
            // created.
            return typeData == null ? 0 : getCurrentPlaneTypes().size();
        }

        @Override
        public String getItem(int position) {
            return getCurrentPlaneTypes().get(position);
        }

        @Override
        public int getMaxWidth() {
            int maxWidth = 0;
            if (typeData != null && !typeData.isEmpty()) {
                // Only the current airline's types are measured, so the width changes when the
                // airline changes.
                for (String type : getCurrentPlaneTypes()) {
                    maxWidth = Math.max(maxWidth, TextFormatter.getDisplayWidth(type));
                }
            }
            return maxWidth;
        }
    }

    /**
     * Callback that receives the plane type string selected when confirm is tapped.
     */
    public interface TypePickListener {
        void onTypeSelected(String type);
    }
}
