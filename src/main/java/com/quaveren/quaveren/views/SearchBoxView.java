/*
 * Provides a search field whose hint label slides left and turns transparent when the field gains
 * focus or holds text, and slides back when focus leaves an empty field. Every text change goes to
 * an optional TextWatcher and, while searchEnabled is true, to the OnSearchListener. The
 * keyboard's search action also reports the trimmed text when it is not empty. A clear button
 * appears together with the hint span and resets the field. Text and focus survive view recreation
 * through SavedState.
 */
package com.quaveren.quaveren.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.AppUtils;
import com.quaveren.quaveren.util.DimenUtil;

/**
 * 搜索控件
 *
 */
public class SearchBoxView extends RelativeLayout {

    EditText searchEdit;
    TextView hintView;
    private ImageButton clearButton;

    /**
     * Holds the width of the hint's left compound drawable plus half its drawable padding. It is
     * added to the edit's left padding so typed text starts past the icon.
     */
    private int hintPadding = 0;

    //搜索监听器
    OnSearchListener searchListener;

    /**
     * An optional extra watcher. Only its onTextChanged is forwarded; the before and after
     * callbacks are not.
     */
    TextWatcher textWatcher;

    /**
     * When false, text changes no longer reach searchListener, but the keyboard search action
     * still does.
     */
    boolean searchEnabled = true;

    /**
     * A single span instance, so removeSpan can find exactly the span that applyHintSpan added.
     * Colour 0 has all ARGB channels at zero, which makes the hint text transparent.
     */
    private final ForegroundColorSpan hintSpan = new ForegroundColorSpan(0);


    public SearchBoxView(Context context) {
        this(context, null);
    }

    public SearchBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // The text is trimmed before saving, and focus is stored as 1 or 0 because SavedState
        // keeps it as an int.
        SavedState state = new SavedState(superState, searchEdit.getText().toString().trim(), searchEdit.hasFocus()?1:0);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast requires the state to have come from onSaveInstanceState above.
        SavedState savedState = (SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // An empty saved text is not written back. A non-empty one goes through the edit's
        // setText, which fires onTextChanged, so an attached listener sees the restored query.
        if(!TextUtils.isEmpty(savedState.text)){
            searchEdit.setText(savedState.text);
        }
        if(savedState.focused == 1){
            // Restoring focus also shows the keyboard through requestSearchFocus.
            requestSearchFocus();
        }
    }

    //设置搜索监听
    public void setOnSearchListener(OnSearchListener listener) {
        searchListener = listener;
    }

    public void clearSearchFocus() {
        searchEdit.clearFocus();
    }

    public void requestSearchFocus(){
        searchEdit.requestFocus();
        AppUtils.showKeyboard(searchEdit);
    }

    public void setHint(CharSequence hint) {
        if(!TextUtils.isEmpty(hint)){
            hintView.setText(hint);
        }
    }

    public CharSequence getText(){
        return searchEdit.getText();
    }

    /**
     * Null is ignored. The hint slide is scheduled 300 ms later only when the field is empty and
     * the hint has not moved yet. The text itself is set at once, which fires onTextChanged and,
     * while searchEnabled is true, a search.
     */
    public void setText(CharSequence text){
        if (text != null) {
            if (TextUtils.isEmpty(searchEdit.getText()) && hintView.getTranslationX() == 0) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slideHintLeft();
                    }
                }, 300L);
            }
            searchEdit.setText(text);
        }
    }

    private void initView(AttributeSet attrs){
        setFocusable(true);
        setFocusableInTouchMode(true);
        setPadding(DimenUtil.dpToPx(5), 0, DimenUtil.dpToPx(5), 0);
        LayoutInflater.from(getContext()).inflate(R.layout.view_search_box, this);
        searchEdit = (EditText)this.findViewById(R.id.edt_search_key);
        hintView = (TextView)findViewById(R.id.tv_hint);
        clearButton = (ImageButton)findViewById(R.id.btn_clear_content);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.SearchBoxView);
        // Attribute index 0 selects the style, defaulting to 0. Value 1 gives the rounded
        // background and a 30dp edit height; any other value gives a fixed background colour.
        int style = typedArray.getInteger(0, 0);
        if(style == 1){
            //风格1：圆角边框背景
            setBackgroundResource(R.drawable.bg_input_round_rect);
            ViewGroup.LayoutParams layoutParams = searchEdit.getLayoutParams();
            if(layoutParams == null){
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(30));
            }else{
                layoutParams.height = DimenUtil.dpToPx(30);
            }
            searchEdit.setLayoutParams(layoutParams);
        }else{
            setBackgroundColor(0xff1a2d38);
        }
        // Attribute index 1 holds the hint text. When it is missing or empty, the string resource
        // R.string.search is used.
        String hint = typedArray.getString(1);
        if(!TextUtils.isEmpty(hint)){
            hintView.setText(hint);
        }else{
            hintView.setText(getResources().getString(R.string.search));
        }
        // The TypedArray is recycled only after both attributes have been read.
        typedArray.recycle();
        // Clearing sets an empty text, which also fires onTextChanged with an empty string. It
        // then slides the hint back and removes its span, keeps focus in the field and asks for
        // the soft keyboard.
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
                slideHintBack();
                removeHintSpan();
                searchEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        //搜索框边上的icon
        Drawable[] drawables = hintView.getCompoundDrawables();
        if(drawables != null && drawables.length > 0 && drawables[0] != null){
            hintPadding = drawables[0].getIntrinsicWidth();
            hintPadding += (hintView.getCompoundDrawablePadding()/2);
        }
        searchEdit.setPadding(this.getPaddingLeft() + hintPadding, this.getTop(), this.getRight(), this.getLeft());
        // Gaining focus, or losing it while text is present, keeps the hint slid left and
        // transparent. Losing focus with an empty field returns the hint to its place and removes
        // the span.
        searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    slideHintLeft();
                    applyHintSpan();
                }else{
                    if(TextUtils.isEmpty(searchEdit.getText())){
                        //edit为空，移动hint回位置
                        slideHintBack();
                        removeHintSpan();
                    }else{
                        slideHintLeft();
                        applyHintSpan();
                    }
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(textWatcher!=null){
                    textWatcher.onTextChanged(s, start, before, count);
                }
                if(searchEnabled && searchListener!=null){
                    searchListener.onSearch(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action reports a search. Returning false lets the editor
                // continue its default handling of the action.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    String text = searchEdit.getText().toString().trim();
                    if(!TextUtils.isEmpty(text) && searchListener!=null){
                        searchListener.onSearch(text);
                    }
                }
                return false;
            }
        });
    }

    /**
     * The hint is animated from translation 0 to paddingLeft minus (hint left minus paddingLeft).
     * For example, with paddingLeft 10 and hint left 100, target is 90 and the end value is -80,
     * so the hint ends at x = 20. The animation always starts at 0, whatever the current
     * translation.
     */
    final void slideHintLeft(){
        int target = hintView.getLeft() - this.getPaddingLeft();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, this.getPaddingLeft() - target);
        valueAnimator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                hintView.setTranslationX((Integer) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }

    /**
     * Animates from the hint's current translation back to 0.
     */
    final void slideHintBack(){
        ValueAnimator valueAnimator = ValueAnimator.ofInt((int)hintView.getTranslationX(), 0);
        valueAnimator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                hintView.setTranslationX((Integer) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }

    /**
     * Reuses the hint text when it is already a SpannableString, otherwise wraps it. Setting the
     * same span object again only updates its range, so repeated calls do not stack spans. The
     * clear button appears together with the span.
     */
    final void applyHintSpan(){
        SpannableString str;
        if(hintView.getText() instanceof SpannableString){
            str = (SpannableString)hintView.getText();
        }else{
            str = new SpannableString(hintView.getText());
        }
        str.setSpan(hintSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintView.setText(str);
        clearButton.setVisibility(VISIBLE);
    }

    /**
     * Removes the shared span, restoring the hint's normal colour, and hides the clear button.
     */
    final void removeHintSpan(){
        SpannableString str;
        if(hintView.getText() instanceof SpannableString){
            str = (SpannableString)hintView.getText();
        }else{
            str = new SpannableString(hintView.getText());
        }
        str.removeSpan(hintSpan);
        hintView.setText(str);
        clearButton.setVisibility(GONE);
    }

    /**
     * Receives the full current text on every change while searchEnabled is true, and the trimmed
     * text on the keyboard search action.
     */
    public static interface OnSearchListener{
        public void onSearch(String key);
    }

    /**
     * Carries the trimmed query and a 0/1 focus flag. writeToParcel and the Parcel constructor
     * must write and read the two fields in the same order, after the super state.
     */
    public static class SavedState extends BaseSavedState {

        private String text;
        //0 未聚焦, 1 聚焦
        private int focused;

        public SavedState(Parcel source) {
            super(source);
            text = source.readString();
            focused = source.readInt();
        }

        public SavedState(Parcelable superState, String text, int focus) {
            super(superState);
            this.text = text;
            focused = focus;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(text);
            dest.writeInt(focused);
        }

        /**
         * Lets the framework rebuild SavedState instances from a Parcel when the view's state is
         * restored.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel source) {
                        return new SavedState(source);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
