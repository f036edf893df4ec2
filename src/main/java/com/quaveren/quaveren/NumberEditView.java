/*
 * A number stepper with add and reduce buttons around a text field, bounded by minValue and
 * maxValue. Each constructor inflates the layout through initViews, and bindViews attaches the
 * text watcher, focus listener and button listeners, each handed this view. setNumber writes the
 * clamped value with the watcher detached and refreshes the button states; getNumber reads the
 * value back. Call setRange before setDefaultInitValue or setNumber, since both check the current
 * bounds.
 */
package com.quaveren.quaveren;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.quaveren.quaveren.util.AppUtils;
import com.quaveren.quaveren.util.NumberParser;

/**
 * 有加减号的数字编辑器
 */
public class NumberEditView extends LinearLayout {

	int minValue = 1;
	int maxValue = 9999;
	private int defaultValue = 1;
	private ImageButton addButton, reduceButton;
	EditText editText;
	private TextWatcher textWatcher;
	OnNumberChangedListener numberChangedListener;

	public NumberEditView(final Context context) {
		super(context);
		initViews();
	}

	public NumberEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public NumberEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * 初始化子Views
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View rootView = inflater.inflate(R.layout.view_number_edit, null);
		bindViews(rootView);
		addView(rootView);
	}

	/**
	 * 绑定子Views
	 * 
	 * @param rootView
	 */
	private void bindViews(View rootView) {
		// In a layout editor preview the children are not looked up and no listeners are attached,
		// so editText and both buttons stay null.
		if (isInEditMode())
			return;
		addButton = (ImageButton) rootView.findViewById(R.id.btn_add);
		reduceButton = (ImageButton) rootView.findViewById(R.id.btn_reduce);
		editText = (EditText) rootView.findViewById(R.id.edit_number);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.textsize_s));

		editText.setTextColor(getResources().getColor(R.color.E));

		textWatcher = new NumberTextWatcher(NumberEditView.this);
		editText.addTextChangedListener(textWatcher);
		editText.setOnFocusChangeListener(new EditFocusListener(
				NumberEditView.this));
		addButton.setOnClickListener(new AddButtonClickListener(
				NumberEditView.this));
		reduceButton
				.setOnClickListener(new ReduceButtonClickListener(this));
	}

	public void setOnNumberChangedListener(OnNumberChangedListener listener) {
		this.numberChangedListener = listener;
	}

	private boolean ignoreChange = false;
	private boolean ignoreFocus = false;

	/**
	 * 设置数字
	 * 
	 * @param number
	 */
	public void setNumber(int number) {
		
		// The watcher is detached while the text is set, so this programmatic change does not
		// reach it; it is attached again right after.
		if (textWatcher != null)
			editText.removeTextChangedListener(textWatcher);

		// The value is clamped: with the default range, 12000 shows as 9999 and 0 shows as 1.
		AppUtils.setText(editText,
				String.valueOf(Math.max(minValue, Math.min(number, maxValue))));
		editText.addTextChangedListener(textWatcher);

		//更新按钮状态
		updateButtonStates(number);
	}
	
	/**
	 * Takes the unclamped number. With range 1..9999, a value of 9999 or more disables add, 1 or
	 * less disables reduce, and anything in between enables both.
	 */
	private void updateButtonStates(int number){
		// 更新加减按钮的enabled状态
		if (number >= maxValue) {
			addButton.setEnabled(false);
		} else {
			addButton.setEnabled(true);
		}

		if (number <= minValue) {
			reduceButton.setEnabled(false);
		} else {
			reduceButton.setEnabled(true);
		}
	}

	/**
	 * 获得数字, 如果编辑框为空, 返回0
	 * 
	 * @return int
	 */
	public int getNumber() {
		// Empty text yields 0 rather than minValue; otherwise the trimmed text goes to
		// NumberParser.parseInt.
		return editText.getText() == null || TextUtils.isEmpty(editText.getText()) ? 0 
				: NumberParser.parseInt( editText.getText()
						.toString().trim());
	}

	/**
	 * 修改编辑范围 , 最大值不应小于最小值
	 * 
	 * @param minValue
	 *            最小值
	 * @param maxValue
	 *            最大值
	 */
	public void setRange(int minValue, int maxValue) {
		// A reversed range is ignored entirely, and text already shown is not re-clamped to new
		// bounds.
		if (minValue > maxValue)
			return;

		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public void setDefaultInitValue(int initValue) {
		if (initValue < minValue || initValue > maxValue)
			return;

		defaultValue = initValue;

		// The new default is shown only while the field is empty, so a number already entered is
		// kept.
		if (editText.getText() == null || TextUtils.isEmpty(editText.getText()))
			setNumber(defaultValue);
	}
	
	public interface OnNumberChangedListener {
		void onNumberChanged(int number);
	}

}
