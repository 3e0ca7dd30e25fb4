/*
 * An EditText that draws nothing, so it can take keyboard input while the game draws the text
 * itself.
 */
package cn.zalleren.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EditText;

public class EditTextAgent extends EditText
{
	public EditTextAgent(Context context)
	{
		super(context);
	}
	
	@Override
	public void draw(Canvas canvas) {
		// do nothing here
	}
}
