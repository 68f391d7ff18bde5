/*
 * Lays out the history list as rows of up to three square cells beside a date column, scaling
 * every size from the list's width. Each HistoryRow in historyFragment.historyRows supplies a
 * timestamp, a count and up to three History entries. getView creates HistoryRowHolder and
 * HistoryItemHolder view holders once per inflated row and binds each cell through bindItem.
 * Touching a cell dims it, and releasing opens the entry through openItem unless
 * historyFragment.longPressed is set; a long press sets that flag and shows a delete/source popup
 * above the cell. The adapter shares longPressed, dividerAdjusted, placeholderImage and monthNames
 * with the fragment.
 */
package com.jalrevex.math.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrevex.math.module.History;
import com.jalrevex.math.util.DensityUtils;
import com.kdlaf.v.edu.R;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

class HistoryAdapter extends BaseAdapter implements View.OnLongClickListener, View.OnTouchListener {
    final HistoryFragment historyFragment;
    
    HistoryAdapter(HistoryFragment fragment) {
        this.historyFragment = fragment;
    }
    
    private void bindItem(HistoryItemHolder holder, History history) {
        // The cell's tag carries its History so the touch and long-click handlers know which entry
        // was pressed; a null tag means the cell was never bound.
        holder.itemView.setTag(history);
        // Type 1 is a text entry; any other type is shown as an image.
        if(1 == history.type) {
            String text = history.text;
            // Text longer than 15 characters is cut to 15 plus an ellipsis, so a 20-character text
            // shows as 18 characters.
            if(text != null && text.length() > 15) {
                text = text.substring(0, 15) + "...";
            }

            holder.textView.setText(text);
            holder.textView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
        } else {
            try {
                // prefer the local file, fall back to the remote image
                File imageFile = new File(history.imagePath);
                String imageUri;
                if(imageFile.exists()) {
                    imageUri = Uri.fromFile(imageFile).toString();
                } else {
                    imageUri = history.imageUrl;
                }

                ImageLoader.getInstance().displayImage(imageUri, holder.imageView, this.historyFragment.placeholderImage);
            } catch(Throwable e) {
                // a failed image load leaves the cell without a picture
            }

            // Runs whether or not loading threw, so an image entry always shows the image view and
            // hides the text.
            holder.textView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
        }

    }
    
    @Override
    public int getCount() {
        // The list has one row per HistoryRow, not one per History entry.
        return this.historyFragment.historyRows.size();
    }

    @Override
    public Object getItem(int position) {
        return this.historyFragment.historyRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, since rows have no stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        HistoryRowHolder rowHolder;
        // Sizing and holder setup happen only for newly inflated rows; a recycled row keeps its
        // holder in the tag.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_history_row, parent, false);
            rowHolder = new HistoryRowHolder();
            rowHolder.timeline = convertView.findViewById(R.id.timeline);
            rowHolder.dayView = (TextView)convertView.findViewById(R.id.tv_day);
            rowHolder.monthView = (TextView)convertView.findViewById(R.id.tv_month);
            // sizes are scaled from a 480 px wide layout
            int width = parent.getWidth();
            ViewGroup.LayoutParams timelineParams = rowHolder.timeline.getLayoutParams();
            // At 480 px a row splits into a 98 px timeline, three 118 px cells and two 8 px
            // dividers, 468 px in all. At 1080 px the timeline is 1080*98/480 = 220 px after
            // integer division.
            timelineParams.width = width * 98 / 480;
            rowHolder.timeline.setLayoutParams(timelineParams);
            int[] ids = new int[]{R.id.first_horizontal_divider, R.id.second_horizontal_divider};
            int dividerSize = width * 8 / 480;
            // The first row built sets the ListView's own divider height once, and the fragment's
            // flag stops later rows from repeating it.
            if(!this.historyFragment.dividerAdjusted) {
                ((ListView)parent).setDividerHeight(dividerSize);
                this.historyFragment.dividerAdjusted = true;
            }

            for(int id : ids) {
                View divider = convertView.findViewById(id);
                ViewGroup.LayoutParams dividerParams = divider.getLayoutParams();
                dividerParams.width = dividerSize;
                divider.setLayoutParams(dividerParams);
            }

            ids = new int[]{R.id.first_item, R.id.second_item, R.id.third_item};
            int itemCount = ids.length;

            for(int i = 0; i < itemCount; ++i) {
                View itemView = convertView.findViewById(ids[i]);
                ViewGroup.LayoutParams itemParams = itemView.getLayoutParams();
                // Cells are square; at 1080 px each is 1080*118/480 = 265 px.
                itemParams.width = itemParams.height = width * 118 / 480;
                itemView.setLayoutParams(itemParams);
                rowHolder.itemHolders[i] = new HistoryItemHolder();
                rowHolder.itemHolders[i].itemView = itemView;
                rowHolder.itemHolders[i].imageView = (ImageView)rowHolder.itemHolders[i].itemView.findViewById(R.id.iv_content);
                rowHolder.itemHolders[i].textView = (TextView)rowHolder.itemHolders[i].itemView.findViewById(R.id.tv_content);
                // Both listeners go on the cell rather than the row, so each cell reacts on its
                // own.
                rowHolder.itemHolders[i].itemView.setOnTouchListener(this);
                rowHolder.itemHolders[i].itemView.setOnLongClickListener(this);
            }

            convertView.setTag(rowHolder);
        } else {
            rowHolder = (HistoryRowHolder)convertView.getTag();
        }

        HistoryRow row = (HistoryRow)this.getItem(position);
        // A time of 0 or less hides the date column. INVISIBLE keeps its space, so the cells
        // stay aligned with dated rows.
        if(row.time > 0L) {
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setTimeInMillis(row.time);
            // The day is padded to two digits (5 becomes "05"). MONTH is zero-based, so January
            // selects monthNames[0].
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            rowHolder.dayView.setText(String.format("%02d", day));
            int month = calendar.get(Calendar.MONTH);
            rowHolder.monthView.setText(this.historyFragment.monthNames[month]);
            rowHolder.timeline.setVisibility(View.VISIBLE);
        } else {
            rowHolder.timeline.setVisibility(View.INVISIBLE);
        }

        // Cells beyond row.count are made INVISIBLE rather than GONE, which keeps a short last
        // row's cells in the same columns.
        for(int i = 0; i < 3; ++i) {
            if(i < row.count) {
                this.bindItem(rowHolder.itemHolders[i], row.histories[i]);
                rowHolder.itemHolders[i].itemView.setVisibility(View.VISIBLE);
            } else {
                rowHolder.itemHolders[i].itemView.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }
    
    @Override
    public boolean onLongClick(View view) {
        boolean handled;
        if(view.getTag() == null) {
            handled = false;
        } else {
            // Set before the popup appears so the ACTION_UP that ends this press does not also
            // open the entry in onTouch.
            this.historyFragment.longPressed = true;
            Context context = view.getContext();
            History history = (History)view.getTag();
            View popupView = View.inflate(context, R.layout.popup_delete, null);
            // true makes the popup focusable.
            PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setTouchable(true);
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setOnDismissListener(new PopupDismissListener(this));
            popupView.findViewById(R.id.del_panel).setOnClickListener(new DeletePanelListener(this, history, popup));
            popupView.findViewById(R.id.source_panel).setOnClickListener(new HistoryItemSourceListener(this, context, history, popup));
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            Drawable panel = context.getResources().getDrawable(R.drawable.iv_del_panel);
            // The x offset puts the panel's right edge at the cell's horizontal centre. For a cell
            // at x 100 and 200 wide with a 150-wide panel, x is 100 - (150 - 100) = 50, so the
            // panel spans 50 to 200. y is the cell top minus the panel height minus 5 dp.
            int panelWidth = panel.getIntrinsicWidth();
            int panelHeight = panel.getIntrinsicHeight();
            // the panel is shown just above the pressed cell
            popup.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - (panelWidth - view.getWidth() / 2), location[1] - panelHeight - DensityUtils.dip2px(context, 5.0F));
            handled = true;
        }

        return handled;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Half opacity gives press feedback until the press ends or is cancelled.
                view.setAlpha(0.5F);
                break;
            case MotionEvent.ACTION_UP:
                // Opening is skipped while longPressed is set, so a long press only shows its
                // popup.
                if (!historyFragment.longPressed && view.getTag() != null) {
                    History history = (History) view.getTag();
                    historyFragment.openItem(history);
                }
                // fall through to restore the alpha
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0F);
                break;
            default:
                break;
        }
        // Returning false leaves the event to the view's own handling, which lets the long-click
        // listener still fire.
        return false;
    }
}
