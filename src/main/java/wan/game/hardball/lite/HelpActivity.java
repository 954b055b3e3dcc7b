/*
 * Shows the help string in one TextView, built in code and used as the whole content view.
 */
package wan.game.hardball.lite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Help screen: how to play.
 */
public class HelpActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(R.string.str_help_text);
		setContentView(text);
	}
}
