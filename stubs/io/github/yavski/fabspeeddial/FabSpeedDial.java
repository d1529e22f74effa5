// Stand-in for io.github.yavski:fab-speed-dial, which no registry here serves: a button that offers
// the items of the menu resource named by the layout's app:fabMenu and hands the chosen one to the
// menu listener. Only the members that the app calls.
package io.github.yavski.fabspeeddial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

public class FabSpeedDial extends FrameLayout {
    public interface MenuListener {
        boolean onMenuItemSelected(MenuItem menuItem);
    }

    private MenuListener menuListener;

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        int menuId = 0;
        for (int i = 0; i < attrs.getAttributeCount(); i++)
            if ("fabMenu".equals(attrs.getAttributeName(i))) menuId = attrs.getAttributeResourceValue(i, 0);
        final int menu = menuId;
        Button button = new Button(context);
        button.setText("Menu");
        button.setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(context, v);
            popupMenu.inflate(menu);
            popupMenu.setOnMenuItemClickListener(item -> menuListener != null && menuListener.onMenuItemSelected(item));
            popupMenu.show();
        });
        addView(button);
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }
}
