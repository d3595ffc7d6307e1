/*
 * Supplies an AdapterView with one image tile per ThirdLogin entry. getView reuses recycled views
 * through a ViewHolder kept in each view's tag. It sets each tile's image by decoding the drawable
 * resource id stored in the entry.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltavel.fitup.R;
import com.eltavel.fitup.login.model.ThirdLogin;

import java.util.List;

public class ThirdLoginAdapter extends BaseAdapter {

    private final Context context;
    private final List<ThirdLogin> thirdLogins;
    private ClickListener listener;

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public ThirdLoginAdapter(Context context, List<ThirdLogin> thirdLogins){
        this.context = context;
        this.thirdLogins = thirdLogins;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, while getItem and getView index the list directly.
        return thirdLogins==null?0:thirdLogins.size();
    }

    @Override
    public Object getItem(int position) {
        return thirdLogins.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id changes whenever entries move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new view is inflated only when no recycled view is given. Its holder is stored in the
        // tag, so later binds skip findViewById.
        if(convertView==null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_third_login_item,null);
            viewHolder = new ViewHolder();
            viewHolder.rl_item = convertView.findViewById(R.id.rl_item);
            viewHolder.iv_third_login = convertView.findViewById(R.id.iv_third_login);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ThirdLogin thirdLogin = thirdLogins.get(position);
        // A new bitmap is decoded from the resource on every call, including for recycled views.
        viewHolder.iv_third_login.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),thirdLogin.getImgID()));
        return convertView;
    }

    private static class ViewHolder{
        private RelativeLayout rl_item;
        private ImageView iv_third_login;
    }

    /**
     * Callback that receives the tapped position.
     */
    public interface ClickListener{
        void onItemClick(int pos);
    }
}
