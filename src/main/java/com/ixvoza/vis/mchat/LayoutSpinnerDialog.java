/*
 * Shows a list of strings as a full-window picker. The constructor inflates the dialog layout, and
 * initUI fills a ListView through SpinnerAdapter, sizing it by item count. Tapping a row reports
 * its position to the ItemsSpinnerItemListener, and a tap on spinnerLayout outside the list
 * reports -1. Back or Home removes the view through WindowManagerWrapper. The listener must be set
 * before spinnerLayout is tapped.
 */
package com.ixvoza.vis.mchat;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

class LayoutSpinnerDialog extends LinearLayout{
  
  private ItemsSpinnerItemListener itemsSpinnerItemListener;
  View rootView;
  List<String> items;
  Context context;
  int screenHeight;

  public LayoutSpinnerDialog(Context context,List<String> items,int height) {
   super(context);
   rootView = inflate(context, R.layout.mchat_layout_spinnerdialog, this);
   this.context = context;
   this.items = items;
   this.screenHeight = height;
   initUI();
  }
  
  @Override
  public boolean dispatchKeyEventPreIme(KeyEvent event) {
   // Handled before the IME so Back closes the picker even while a keyboard is up; returning true
   // consumes the key, and a failed removal is only printed.
   if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
    try {
     WindowManagerWrapper.getInstance().removeView(LayoutSpinnerDialog.this);
    } catch (Exception e) {
     System.err.println(e.getMessage());
    }
    return true;
   }
   return false;
  }

  private void initUI() {
   LinearLayout spinnerLayout = (LinearLayout) findViewById(R.id.spinnerLayout);
   spinnerLayout.setOnClickListener(new OnClickListener() {

    @Override
    public void onClick(View v) {
     // -1 can never be a list position, so it marks a dismiss tap.
     itemsSpinnerItemListener.onItemClicked(-1);
    }
   });

   ListView spinnerList = (ListView) rootView.findViewById(R.id.spinnerList);

   SpinnerAdapter spinnerAdapter = new SpinnerAdapter(context, items);

   LayoutParams params;

   // Up to two items wrap their height; three or more get a fixed 400 px list.
   if (items.size() < 3) {
    params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
   } else {
    params = new LayoutParams(LayoutParams.MATCH_PARENT, 400);
   }

   // The list starts half the given height down; with a height of 1920 the top margin is 960 px.
   params.setMargins(0, screenHeight / 2, 0, 0);
   params.gravity = Gravity.CENTER;
   spinnerList.setLayoutParams(params);

   spinnerList.setAdapter(spinnerAdapter);
   spinnerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
     if (itemsSpinnerItemListener != null) {
      itemsSpinnerItemListener.onItemClicked(position);
     }
    }
   });
  }

  public void setOnItemsSpinnerItemListener(ItemsSpinnerItemListener itemsSpinnerItemListener) {
   this.itemsSpinnerItemListener = itemsSpinnerItemListener;
  }
}
