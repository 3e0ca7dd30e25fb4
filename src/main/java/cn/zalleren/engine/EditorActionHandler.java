/*
 * Handles the Done and Send actions of an InputField's hidden editor. It hides the keyboard,
 * copies the editor text into the field and checks it against the field's input mode. It then
 * updates the visible label and hint and calls the field's listener.
 */
package cn.zalleren.engine;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.zalleren.GameEngine;

class EditorActionHandler implements TextView.OnEditorActionListener
{
    final InputField owner;

    EditorActionHandler(InputField inputField)
    {
        owner = inputField;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Other actions return false so the editor keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND)
        {
            InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(inputMethodManager.isActive())
            {
                inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            
        	owner.text = owner.editText.getText().toString();
        	String shown = null;
            if (owner.inputMode == InputField.MODE_PASSWORD) {
            	// Passwords are shown as asterisks of the same length, for example "abc" becomes
            	// "***". The typed characters are kept in owner.text.
            	char[] chars = new char[owner.text.length()];
            	for (int i = 0; i < owner.text.length(); i++) {
            		chars[i] = '*';
            	}
            	shown = String.valueOf(chars);
            } else if (owner.inputMode == InputField.MODE_PHONE) {
            	// String.matches tests the whole string, so only exactly 11 digits pass; a
            	// 10-digit entry or one containing a dash is cleared and a message is shown.
            	if (!(owner.text.length() == 11 && owner.text.matches("\\d+"))) {
        	        owner.text = "";
        	        GameEngine.dialogManager.showMessage("请输入正确的手机号码", 3);
                }
            } else if (owner.inputMode == InputField.MODE_LENGTH_DIGITS) {       
            	// Accepts 2 to 8 digits: "7" and "123456789" are cleared, while "1234" is kept.
            	if (!(owner.text.length() >= 2 && owner.text.length() <= 8 && owner.text.matches("\\d+"))) {
        	        owner.text = "";
        	        GameEngine.dialogManager.showMessage("请输入长度为2~8位的数字密码", 3);
                }
            }
            
            // Password mode shows the mask; every other mode shows the text, which is empty if a
            // check failed.
            owner.textLabel.setText(shown != null ? shown : owner.text);
            if (owner.hintLabel != null) {
                if (owner.text.length() > 0) {
                	owner.hintLabel.visible = false;
                } else {
                	owner.hintLabel.visible = true;
                }
            }
            // The listener runs whether or not a check passed, with the InputField as the sprite;
            // this is how ProfileScreen tells its nickname field apart.
            owner.listener.onClick(owner.owner, 0, 0);
            return true;
        }

        return false;
    }
}
