/*
 * Adapter for the navigation drawer list, with two row types. Row 0 is a header for the signed-in
 * user, and each later row shows the DrawerFragment item at the same index. The fragment's user
 * and items fields are read on every call. Rows are recycled through view holders kept as view
 * tags, and getViewTypeCount keeps header views and item views apart.
 */
package com.jalrevex.math.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.jalrevex.math.module.User;
import com.kdlaf.v.edu.R;
import com.zyt.common.util.StringUtils;

class DrawerAdapter extends BaseAdapter {
    final DrawerFragment fragment;

    DrawerAdapter(DrawerFragment drawerFragment) {
        fragment = drawerFragment;
    }

    /**
     * Builds or reuses the header row; a null user shows the default avatar and a login prompt,
     * any other user shows the nickname and an avatar.
     */
    private View createUserHeaderView(Context context, int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_header, parent, false);
            holder = new HeaderViewHolder();
            holder.userName = (TextView) convertView.findViewById(R.id.user_name);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        User user = (User) getItem(position);
        if (user == null) {
            holder.avatar.setImageResource(R.drawable.avatar);
            holder.userName.setText(R.string.click_login);
        } else {
            holder.userName.setText(user.nickname);
            if (!StringUtils.isEmpty(user.avatarUrl)) {
                // Loads the URL-decoded avatar through the image loader, decoding with an integer
                // sample size (IN_SAMPLE_INT) into the ALPHA_8 bitmap config.
                DisplayImageOptions option = new DisplayImageOptions.Builder().cloneFrom(DisplayImageOptions.createSimple())
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.ALPHA_8).build();
                ImageLoader.getInstance().displayImage(Uri.decode(user.avatarUrl), holder.avatar, option);
            } else {
                // Without an avatar URL the picture follows the gender: unknown, female and male
                // each have their own drawable.
                if (user.isGenderUnknown()) {
                    holder.avatar.setImageResource(R.drawable.avatar);
                } else if (user.isFemale()) {
                    holder.avatar.setImageResource(R.drawable.female_avatar);
                } else if (user.isMale()) {
                    holder.avatar.setImageResource(R.drawable.male_avatar);
                }
            }
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // The count equals items.length while row 0 shows the user, so items[0] is never shown;
        // with five items the list is the header plus items[1] to items[4].
        return fragment.items.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns a User for row 0, which may be null, and a DrawerItem for every other row.
        return position == 0 ? fragment.user : fragment.items[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, which hasStableIds reports as stable.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the user header and type 0 a menu item; getView picks the layout from this
        // value.
        return position == 0 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Context context = parent.getContext();
        // convertView comes from the pool for the same view type, so the tag cast in either branch
        // matches its holder.
        if (getItemViewType(position) == 1) {
            view = createUserHeaderView(context, position, convertView, parent);
        } else {
            ItemViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
                holder = new ItemViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.item_text);
                holder.newIcon = (ImageView) convertView.findViewById(R.id.item_new);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            view = convertView;
            DrawerItem item = (DrawerItem) getItem(position);
            // The item icon is drawn to the left of the title; the new badge shows only for items
            // flagged isNew.
            holder.text.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
            holder.text.setText(item.title);
            holder.newIcon.setVisibility(item.isNew ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
