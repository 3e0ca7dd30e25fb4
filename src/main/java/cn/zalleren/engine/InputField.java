/*
 * Text box sprite that draws its value with TextLabel2 and edits it through a hidden Android
 * EditText. A tap calls onClick, which replaces any earlier EditTextAgent with a new one added to
 * the activity. It configures the new editor for the input mode and length limit, loads the
 * current text and toggles the soft keyboard. While the player types, InputTextWatcher copies each
 * change into text and textLabel. On Done or Send, EditorActionHandler validates the text by mode
 * and calls the ClickListener given to the constructor. Both handler objects are created once per
 * field and reused for every editor.
 */
package cn.zalleren.engine;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.zalleren.GameEngine;

public class InputField extends Sprite implements HasText, ClickListener
{
	public static final int MODE_TEXT = 0;
	public static final int MODE_PASSWORD = 1;
	public static final int MODE_PHONE = 2;
	public static final int MODE_INTEGER = 3;
	public static final int MODE_DECIMAL = 4;
	public static final int MODE_LENGTH_DIGITS = 5;

	/**
	 * Set by lock and never cleared in this class; while it is true, taps open no editor.
	 */
	private boolean locked;

	TextLabel2 textLabel;
	TextLabel2 hintLabel;
	TextView textView;
	EditTextAgent editText;

	String text = "";
	String hint = "";
	
	/**
	 * hintLabel is created only when showHint is true; textLabel always.
	 */
	Boolean showHint;		// 在输入框中是否显示提示
	
    int maxLength;
    int textColor;
	int inputMode;
	public int imeAction = EditorInfo.IME_ACTION_DONE;
	
	ClickListener listener;
	/**
	 * Always this field; it is handed to the listener as the sprite of the callback.
	 */
	Sprite owner;

	private TextWatcher textWatcher = new InputTextWatcher(this);
    private TextView.OnEditorActionListener editorActionListener = new EditorActionHandler(this);

    public InputField(int width, int height, String defaultText, int textColor, Boolean showHint, int maxLength, int inputMode, String hint, int fontSize, ClickListener listener) {
    	// 构建一个输入区域，显示默认值
    	Display.size.x = width;
		Display.size.y = height;
		
		this.maxLength = maxLength;
		// A null hint or null default text becomes an empty string, so later length checks and
		// editor calls never see null.
		if (hint == null) 
			this.hint = "";
		else
			this.hint = hint;
		if (defaultText == null) 
			this.text = "";
		else
			this.text = defaultText;
		this.textColor = textColor;
		this.inputMode = inputMode;
		
		// showHint is unboxed for this comparison, so it must not be null.
		if (showHint == true) {
			hintLabel = new TextLabel2(this.hint, 0xffaaaaaa, fontSize);
			hintLabel.setX(5);
			// Centres the label vertically plus one pixel: a 22 px label in a 59 px field sits at
			// (59 - 22) / 2 + 1 = 19.
			hintLabel.setY((int)(height - hintLabel.getHeight()) / 2 + 1);
			if (this.text.length() > 0) {
				hintLabel.visible = false;
			} else {
				hintLabel.visible = true;
			}
		}
			
		textLabel = new TextLabel2(this.text, this.textColor, fontSize);
		textLabel.setX(5);
		textLabel.setY((int)(height - textLabel.getHeight()) / 2 + 1);
		textLabel.visible = true;
		
		this.listener = listener;
		
		// 向外提供一个点击事件
		this.owner = this;
		addChild(textLabel);
        touchTarget.setListener(this);        
    }
    
    public InputField(int width, int height, String defaultText, int textColor, Boolean showHint, int maxLength, int inputMode, String hint, ClickListener listener) {
    	// Uses a font size of 16.
    	this(width, height, defaultText, textColor, showHint, maxLength, inputMode, hint, 16, listener);
    }

	@Override
	public String getText() {
		return text;		
	}

	@Override
	public void setText(String text) {
		// Changes only the value and its label; the hint label and any open editor are left as
		// they are.
		this.text = text;
		textLabel.setText(text);
	}

	@Override
	public boolean onClick(Sprite sprite, int x, int y) {
		// After lock() taps are ignored. Each other tap replaces this field's hidden 10×10 px
		// EditTextAgent with a fresh one.
		if (!locked) {
			// The old editor is removed only when it still has a parent view, so repeated taps
			// leave a single agent in the layout.
			if (editText != null && editText.getParent() instanceof ViewGroup)
				((ViewGroup) editText.getParent()).removeView(editText);
	        editText = new EditTextAgent(GameEngine.activity);    
	        GameEngine.activity.addContentView(editText, new ViewGroup.LayoutParams(10, 10));
			// imeAction is public and read here on each tap, so a change takes effect at the next
			// tap.
			editText.setImeOptions(imeAction);
	        editText.setOnEditorActionListener(editorActionListener);
	        editText.addTextChangedListener(textWatcher);
	        editText.setMovementMethod(ScrollingMovementMethod.getInstance());
	        // Caps the typed length at maxLength characters.
	        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	        if (inputMode == MODE_TEXT) {
	        	editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	        	editText.setInputType(InputType.TYPE_CLASS_TEXT);
	        } else if (inputMode == MODE_PASSWORD) {
	        	// Password mode sets only the masking transformation and keeps the editor's
	        	// default input type.
	        	editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else if (inputMode == MODE_PHONE) {
            	editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (inputMode == MODE_INTEGER) {
            	editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (inputMode == MODE_DECIMAL) {
            	editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else if (inputMode == MODE_LENGTH_DIGITS) {
            	editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // Same keyboard as MODE_INTEGER; EditorActionHandler enforces the 2 to 8 digit
                // rule later.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
	        editText.setHint(hint);
	        editText.setText(text);
	        editText.requestFocus();
	        // Puts the cursor after the existing text.
	        editText.setSelection(text.length());
	
	        InputMethodManager imm = (InputMethodManager) GameEngine.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}

		return true;
	}

	public void onDetach() {
	}
	
	/**
	 * Counts printable ASCII (space through tilde) as one unit and any other character as two:
	 * "ab" followed by one CJK character gives 1 + 1 + 2 = 4.
	 */
	public int getDisplayLength() {
		int len = 0;
		
		int l = text.length();
		for (int i = 0; i < l; i++) {
			if (String.valueOf(text.charAt(i)).matches("[ -~]"))
				len++;
			else
				len += 2;
		}
		return len;
	}
	
	/**
	 * Nothing in this class sets locked back to false.
	 */
	public void lock() {
		locked = true;
	}
}
