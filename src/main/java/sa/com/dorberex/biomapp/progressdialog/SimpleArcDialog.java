package sa.com.dorberex.biomapp.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A title-less dialog showing only a spinning progress indicator on a transparent background.
 * Cancelable unless the caller says otherwise.
 */
public class SimpleArcDialog extends Dialog {

    public SimpleArcDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
