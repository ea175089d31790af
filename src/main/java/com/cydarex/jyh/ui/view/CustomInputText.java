/*
 * A single-line text field built from an inflated layout with an optional left label, icon, clear
 * button and password visibility toggle, configured from XML attributes in init. setInputType
 * picks the keyboard class, a set of input filters and a ValidityWatcher for one of the type
 * codes; setOverrideInputFilter and setOverrideValidWatcher take precedence over those. At most
 * one ValidityWatcher is attached at a time, and after each edit it recomputes validity and
 * reports changes to the ValidationListener. A separate, permanent watcher shows the clear button
 * only while clearing is enabled and text is present, and the toggle switches between visible and
 * hidden password variations.
 */
package com.cydarex.jyh.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.binding.InputValidator;
import com.valnolor.cpb.binding.PhoneNumberTextWatcher;
import com.cydarex.jyh.R;

/**
 * 自定义输入，使用 xml 属性声明可以设置图标，清除功能
 */
public class CustomInputText extends FrameLayout implements View.OnClickListener {

    /**
     * Type codes accepted by setInputType and by the integer attribute read in init; any other
     * value leaves the current configuration in place.
     */
    private static final int DEFAULT = 0;
    private static final int TEXT = 10;
    private static final int PHONE_NUMBER = 11;
    private static final int SIX_DIGIT = 12;
    private static final int PASSWORD_RULE = 13;
    private static final int ID_CARD = 14;
    private static final int NUMBER_DECIMAL = 15;
    private static final int PHONE = 16;

    private EditText editText;
    private ImageButton clearButton;
    /**
     * The ValidityWatcher currently registered on editText, kept so updateWatcher can remove it
     * before attaching a replacement.
     */
    private ValidityWatcher activeWatcher;
    /**
     * Last validity reported; starts false and changes only through setValidity.
     */
    private boolean validity;
    private ValidationListener validationListener;
    private boolean passwordVisible = false;
    private ToggleButton passwordToggle;
    /**
     * The toggle appears only when this is true and the current type is PASSWORD_RULE.
     */
    private boolean passwordToggleEnabled = true;
    /**
     * Caller-supplied filters and watcher win over the ones derived from the type; null means fall
     * back to the type's own.
     */
    private InputFilter[] overrideFilters = null;
    private InputFilter[] inputFilters = null;
    private ValidityWatcher overrideValidWatcher = null;
    private ValidityWatcher inputValidWatcher = null;
    private ImageView iconView;
    private Drawable iconDrawable;
    private boolean clearEnabled;
    /**
     * Last accepted type code; stays DEFAULT (0) until setInputType succeeds, so password
     * variation changes before then are skipped.
     */
    private int inputType;
    private ViewGroup container;
    private TextView textLeft;

    @TargetApi(21)
    public CustomInputText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public CustomInputText(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public CustomInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    /**
     * Passing null restores the filters derived from the current type.
     */
    public void setOverrideInputFilter(InputFilter[] filters) {
        this.overrideFilters = filters;
        updateFilters();
    }

    /**
     * Passing null restores the watcher chosen by the current type.
     */
    public void setOverrideValidWatcher(ValidityWatcher watcher) {
        this.overrideValidWatcher = watcher;
        updateWatcher();
    }

    /**
     * Sets the keyboard class, validator and filters for a type code, then records the code and
     * reapplies filters and watcher so overrides keep priority. For example PASSWORD_RULE with
     * passwordVisible true uses the visible password variation and shows the toggle; an
     * unrecognised code returns early, leaving inputType, filters and watcher untouched.
     */
    public void setInputType(int type) {
        // Hidden first for every type; PASSWORD_RULE shows it again (and an unknown code restores
        // it), and only while the toggle is enabled.
        passwordToggle.setVisibility(GONE);
        switch (type) {
            case DEFAULT:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                inputValidWatcher = defaultWatcher;
                break;
            case PHONE:
                editText.setInputType(InputType.TYPE_CLASS_PHONE);

                // validate first passes the editable through this TextWatcher and then checks
                // whatever text it leaves behind with isMobileNumberSpaced.
                final PhoneNumberTextWatcher phoneWatcher = new PhoneNumberTextWatcher();
                inputValidWatcher = new ValidityWatcher() {
                    @Override
                    protected boolean validate(Editable s, CharSequence last) {
                        phoneWatcher.afterTextChanged(s);
                        return InputValidator.isMobileNumberSpaced(s.toString());
                    }
                };
                break;

            /**
             * 手机号
             */
            case PHONE_NUMBER:

                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                inputValidWatcher = new ValidityWatcher() {
                    @Override
                    protected boolean validate(Editable s, CharSequence last) {
                        return InputValidator.isMobileNumber(s.toString());
                    }
                };
                break;
            case TEXT:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                inputValidWatcher = defaultWatcher;
                break;

            case ID_CARD:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                inputValidWatcher = new ValidityWatcher() {
                    @Override
                    protected boolean validate(Editable s, CharSequence last) {
                        return com.valnolor.comm.util.InputValidator.isIdCard(s.toString());
                    }
                };
                break;
            case NUMBER_DECIMAL:
                editText.setInputType(
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                inputValidWatcher = new ValidityWatcher() {
                    @Override
                    protected boolean validate(Editable s, CharSequence last) {
                        return com.valnolor.comm.util.InputValidator.isDecimal(s.toString());
                    }
                };
                break;
            case SIX_DIGIT:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                inputValidWatcher = new ValidityWatcher() {
                    @Override
                    protected boolean validate(Editable s, CharSequence last) {
                        return InputValidator.isSixDigitCode(s.toString());
                    }
                };
                break;
            case PASSWORD_RULE:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | (passwordVisible
                        ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_TEXT_VARIATION_PASSWORD));

                inputValidWatcher = new ValidityWatcher() {
                    @Override
                    protected boolean validate(Editable s, CharSequence last) {
                        return InputValidator.isValidPassword(s.toString());
                    }
                };
                passwordToggle.setVisibility(passwordToggleEnabled ? VISIBLE : GONE);
                break;
            default:
                passwordToggle.setVisibility(
                        inputType == PASSWORD_RULE && passwordToggleEnabled ? VISIBLE : GONE);
                return;
        }

        // Filters come from the type code even for types that use defaultWatcher, and are stored
        // before updateFilters reads them.
        inputFilters = com.valnolor.comm.util.InputValidator.getFilters(type);

        inputType = type;
        updateFilters();
        updateWatcher();
    }
    /**
     * Removing the previous watcher before adding the chosen one keeps at most one validity
     * watcher attached; nothing is touched when the choice is unchanged.
     */
    private void updateWatcher() {
        ValidityWatcher watcher = overrideValidWatcher != null ? overrideValidWatcher : inputValidWatcher;
        if (watcher != activeWatcher) {
            if (activeWatcher != null) {
                editText.removeTextChangedListener(activeWatcher);
            }
            activeWatcher = watcher;
            if (activeWatcher != null) {
                editText.addTextChangedListener(activeWatcher);
            }
        }
    }

    /**
     * The chosen array replaces every filter previously set on editText.
     */
    private void updateFilters() {
        InputFilter[] filters = overrideFilters != null ? overrideFilters : inputFilters;
        editText.setFilters(filters);
    }

    /**
     * With an icon the container's padding is zeroed; without one the icon is hidden and the
     * container gets a left inset of activity_horizontal_margin.
     */
    public void setIconDrawable(Drawable drawable) {
        this.iconDrawable = drawable;
        if(drawable!=null){
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(drawable);

            container.setPadding(0,0,0,0);

        } else {
            iconView.setVisibility(GONE);
            container.setPadding(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin),0,0,0);
        }
    }
    /**
     * A resource that yields no drawable is ignored, leaving the current icon shown.
     */
    public void setIconRes(int resource) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resource);
        if (drawable != null)
            setIconDrawable(drawable);
    }

    /**
     * Acts only when the flag changes; at construction the field is already false, so passing
     * false there leaves the button as inflated until the first text change.
     */
    public void setClearEnable(boolean enabled) {
        if ((this.clearEnabled ^ enabled)) {
            this.clearEnabled = enabled;
            updateClearButton();
        }
    }

    /**
     * Enabled with text "a" shows the button; enabled with empty text, or disabled with any text,
     * hides it.
     */
    private void updateClearButton() {
        boolean clearVisible = this.clearEnabled && editText.getText().length() > 0;
        clearButton.setVisibility(clearVisible ? VISIBLE : GONE);
    }

    /**
     * Only the clear button is wired to this listener; the tracing enter and exit calls bracket
     * the dispatch.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ib_clear_btn:
                clearText();
                break;
            default:
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Setting empty text fires the attached watchers, so the clear button hides and validity is
     * recomputed for the empty string.
     */
    private void clearText() {
        editText.setText("");
    }

    /**
     * Notifies the listener on every call, even with an unchanged value; ValidityWatcher itself
     * calls this only on transitions.
     */
    public void setValidity(boolean validity) {
        this.validity = validity;
        if (validationListener != null) {
            validationListener.onValidityChanged(validity);
        }
    }

    public boolean getValidity() {
        return validity;
    }

    /**
     * setChecked re-enters through the toggle's listener with the same value, where the XOR check
     * stops it, so no loop forms.
     */
    public void setPasswordVisible(boolean visible) {
        if (this.passwordVisible ^ visible) {
            this.passwordVisible = visible;
            updatePasswordInputType();
            passwordToggle.setChecked(this.passwordVisible);
        }
    }

    /**
     * Only a PASSWORD_RULE field switches variation; the selection is read first and restored
     * after setInputType so the caret and highlighted range stay where they were.
     */
    private void updatePasswordInputType() {
        if (inputType == PASSWORD_RULE) {
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            if (passwordVisible)
                editText.setInputType(
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            else {
                editText.setInputType(
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            editText.setSelection(start, end);
        }
    }

    public void moveCursorToEnd() {
        editText.setSelection(editText.getText().length());
    }
    /**
     * Reports the current validity immediately, so a new listener starts in step without waiting
     * for an edit.
     */
    public void setValidationListener(ValidationListener listener) {
        this.validationListener = listener;
        if(listener!=null){
            listener.onValidityChanged(getValidity());
        }
    }

    /**
     * During init this runs while inputType is still DEFAULT, so the toggle stays hidden until
     * setInputType re-evaluates it.
     */
    public void setPasswordVisibleControl(boolean visible) {
        passwordToggleEnabled = visible;
        passwordToggle.setVisibility(inputType == PASSWORD_RULE && visible ? VISIBLE : GONE);
    }
    //default initiate
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {


        // Values are read by index from the CustomInputText styleable with defaults of DEFAULT
        // type, no clear button, hidden password and toggle allowed; the array is recycled in
        // finally even if a read throws.
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CustomInputText, defStyleAttr, 0);

        // This local shadows the field, which stays DEFAULT until the final setInputType call.
        int inputType = DEFAULT;
        boolean clearEnabled, visiblePresetEnabled, passwordToggleEnabled;
        Drawable icon, customBack;
        String hint = null, textLeft= null;
        try {

            inputType = a.getInt(1, inputType);
            icon = a.getDrawable(3);
            customBack = a.getDrawable(2);
            clearEnabled = a.getBoolean(4, false);
            visiblePresetEnabled = a.getBoolean(5, false);
            passwordToggleEnabled = a.getBoolean(6, true);
            hint = a.getString(7);
            textLeft = a.getString(8);
        } finally {
            a.recycle();
        }

        // Inflating attaches the layout to this view, so the lookups below search its children.
        LayoutInflater.from(context).inflate(R.layout.custom_input_text, this, true);

        container = (ViewGroup) findViewById(R.id.ll_container);
        editText = (EditText) findViewById(R.id.et_input);
        this.textLeft = (TextView) findViewById(R.id.tv_textleft);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        clearButton = (ImageButton) findViewById(R.id.ib_clear_btn);
        passwordToggle = (ToggleButton) findViewById(R.id.tb_secret);
        editText.setSingleLine();
        // Order matters: setPasswordVisible runs before the toggle listener exists, so its
        // setChecked triggers no callback, and setInputType comes last so the PASSWORD_RULE branch
        // sees passwordVisible and passwordToggleEnabled already set.
        setIconDrawable(icon);
        setCustomBack(customBack);
        setClearEnable(clearEnabled);
        setupClearListeners();
        setPasswordVisible(visiblePresetEnabled);
        setPasswordVisibleControl(passwordToggleEnabled);
        setupPasswordToggle();
        setHint(hint);
        setTextLeft(textLeft);
        setInputType(inputType);
    }

    /**
     * A null drawable keeps the layout's own background; setBackground is used from API 16 and
     * setBackgroundDrawable below it.
     */
    private void setCustomBack(Drawable customBack) {
        if(customBack!=null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                container.setBackground(customBack);
            } else {
                container.setBackgroundDrawable(customBack);
            }
        }
    }

    /**
     * Null or empty text hides the label entirely instead of showing an empty view.
     */
    private void setTextLeft(String textLeft) {
        if(TextUtils.isEmpty(textLeft))
            this.textLeft.setVisibility(GONE);
        else{
            this.textLeft.setVisibility(VISIBLE);
            this.textLeft.setText(textLeft);
        }
    }

    /**
     * User taps route through setPasswordVisible, which updates the input type.
     */
    private void setupPasswordToggle() {
        passwordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setPasswordVisible(isChecked);
            }
        });
    }

    /**
     * This watcher is added once and never swapped, unlike the validity watcher, so clear-button
     * visibility follows every edit whatever type is set.
     */
    private void setupClearListeners() {
        clearButton.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateClearButton();
            }
        });
    }

    public EditText getEditText() {
        return this.editText;
    }


    /**
     * A null hint leaves any hint from the layout unchanged.
     */
    private void setHint(String hint) {

        if (hint != null) {
            editText.setHint(hint);
        }

    }

    public CharSequence getText() {
        return editText.getText();
    }
    /**
     * Goes through editText, so watchers fire and validity and the clear button update as they do
     * for typing.
     */
    public void setText(CharSequence text) {
        editText.setText(text);
    }
    /**
     * The label is registered under the same action code that is set as the IME option.
     */
    public void setImeAction(int imeAction, String label) {
        editText.setImeOptions(imeAction);
        editText.setImeActionLabel(label, imeAction);
    }
    /**
     * Base for validators: afterTextChanged runs validate and calls setValidity only when the
     * result differs, so listeners hear transitions, e.g. false to true when text first becomes
     * valid. As an inner class, each instance belongs to one CustomInputText.
     */
    public abstract class ValidityWatcher implements TextWatcher {
        private CharSequence lastText;

        protected abstract boolean validate(Editable editable, CharSequence last);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The sequence seen before the change is handed to validate as last.
            this.lastText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            boolean nowValid = validate(editable, lastText);
            if (getValidity() ^ nowValid) {
                setValidity(nowValid);
            }
        }
    }

    /**
     * Valid whenever any text is present; as an instance field it is initialised right after the
     * superclass constructor returns, before init calls setInputType.
     */
    public final ValidityWatcher defaultWatcher = new ValidityWatcher() {
        @Override
        protected boolean validate(Editable editable, CharSequence last) {
            return editable.length() > 0;
        }
    };

}
