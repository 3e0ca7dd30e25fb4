/*
 * Mirrors every edit of an InputField's hidden editor into the field. afterTextChanged copies the
 * editor text into owner.text and textLabel, and shows the hint only while the text is empty. The
 * same instance is attached to each new editor and reads owner.editText, which is the newest one.
 */
package cn.zalleren.engine;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher
{
    final InputField owner;

    InputTextWatcher(InputField inputField)
    {
        owner = inputField;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    	owner.text = owner.editText.getText().toString();
    	owner.textLabel.setText(owner.text);
    	if (owner.hintLabel != null) {
    		if (owner.text.length() > 0) {
    			owner.hintLabel.visible = false;
    		} else {
    			owner.hintLabel.visible = true;
    		}
    	}
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {}
}
