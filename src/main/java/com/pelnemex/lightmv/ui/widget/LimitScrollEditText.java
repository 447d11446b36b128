/*
 * Wraps an inflated EditText and a counter TextView so the text is capped at a maximum length and
 * shown as typed/max. The constructor reads hint, maxLength and text from XML, inflates the layout
 * and sets the text, then applies the hint, the length filter and a watcher. Because the watcher
 * is added after the initial text is set, it never sees that text, so the updateCount call inside
 * setMaxLength is what shows the first count.
 */
package com.pelnemex.lightmv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.sheyingtup.R;

/**
 * 字数限制
 */

public class LimitScrollEditText extends RelativeLayout {
    private String hint;
    private int maxLength;
    private EditText content;
    private TextView countView;
    private TextWatcher textWatcher;
    private String text;

    public LimitScrollEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * readAttributes must run before initView, because initView puts the text it read into the
     * EditText.
     */
    public LimitScrollEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initView(context);
        applyAttributes();
    }

    private void readAttributes(AttributeSet attrs) {
        /*
        提供了包含自定义 View 样式的TypedArray,每个属性都从attrs.xml中的样式获取属性
         */
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LimitScrollEditText);
        if (a != null) {
            hint = a.getString(R.styleable.LimitScrollEditText_hint);
            // Without the attribute, maxLength is 0, which the length filter turns into a limit of
            // zero characters.
            maxLength = a.getInt(R.styleable.LimitScrollEditText_maxLength, 0);
            text = a.getString(R.styleable.LimitScrollEditText_text);
            a.recycle();// 用于回收TypedArray，以便后面重用。在调用这个函数后，你不能再使用这个TypedArray。
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_limit_scroll_edittext, this);
        content = findViewById(R.id.content);
        // Set before any filter exists, so a longer initial text is not cut; with 12 characters
        // and maxLength 10 the counter shows 12/10.
        content.setText(text);
        countView = findViewById(R.id.textCount);
    }

    private void applyAttributes() {
        setHint(hint);
        setMaxLength(maxLength);
        addTextWatcher();
    }

    public void setHint(String aHint) {
        // A null or empty hint leaves the layout's own hint in place.
        if (!TextUtils.isEmpty(aHint)) {
            content.setHint(aHint);
        }
    }

    /**
     * 设置最大字数
     * @param maxLength 最大字符数
     */
    public void setMaxLength(int maxLength) {
        // Negative values clamp to 0; setFilters replaces any earlier filters on the EditText
        // rather than adding to them.
        this.maxLength = Math.max(0, maxLength);
        content.setFilters(new InputFilter[]{new InputFilter.LengthFilter((this.maxLength))});
        updateCount();
    }

    private void addTextWatcher() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including setText calls made from outside, so the counter
                // stays current.
                updateCount();
            }
        };
        content.addTextChangedListener(textWatcher);
    }

    /**
     * 更新字数显示
     */
    private void updateCount() {
        if (TextUtils.isEmpty(content.getText())) {
            countView.setText("0" + "/" + maxLength);
        } else {
            // Counts the UTF-16 chars of the string, the same unit LengthFilter limits, so hello
            // with max 20 shows 5/20.
            countView.setText(content.getText().toString().length() + "/" + maxLength);
        }
    }

    /**
     * Callers can read or change the text through this EditText, and their edits still update the
     * counter through the watcher.
     */
    public EditText getContent() {
        return content;
    }

    public void setContent(EditText content) {
        this.content = content;
    }
}
