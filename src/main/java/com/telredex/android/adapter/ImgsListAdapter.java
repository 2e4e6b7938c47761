/*
 * Shows a row of picture slots backed by a list of URL strings, where an empty string marks the
 * slot that adds a picture. A filled slot loads its image and shows a delete button; the empty
 * slot shows an add icon and, when tapped, calls the callback. Deletion edits the same list that
 * setData received and getData returns, then redraws every slot.
 */
package com.telredex.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telredex.android.R;
import com.telredex.android.interface_.CommCallBack;
import com.telredex.android.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ImgsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    CommCallBack callBack;

    public ImgsListAdapter(Context context, CommCallBack callBack) {
        this.mContext = context;
        this.callBack = callBack;
    }

    /**
     * setData replaces this with the caller's own list without copying it, so deletions here
     * change that list too.
     */
    List<String> list = new ArrayList<>();

    public void setData(List<String> _list) {
        this.list = _list;
        notifyDataSetChanged();
    }

    public List<String> getData(){
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup vg_contentRoot = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_img, parent, false);
        return new ContentViewHolder(vg_contentRoot);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        ContentViewHolder holder = (ContentViewHolder) _holder;
        String url = list.get(position);
        if(!TextUtils.isEmpty(url)){
            GlideUtil.displayImage(mContext, url, holder.iv_img, -1);
            holder.iv_img_delete.setVisibility(View.VISIBLE);
        }else{
            holder.iv_img.setImageResource(R.drawable.ico_pic_add);
            holder.iv_img_delete.setVisibility(View.GONE);
        }
        holder.iv_img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With three pictures and no add slot, removing one appends an empty string so the
                // add slot returns: ["a","b","c"] minus index 1 gives ["a","c",""]. Otherwise the
                // entry is just removed, e.g. ["a","b",""] minus index 0 gives ["b",""].
                if(list.size()==3&&!list.contains("")){
                    list.remove(position);
                    list.add("");
                }else{
                    list.remove(position);
                }
                notifyDataSetChanged();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a filled slot does nothing; only the empty add slot reaches the
                // callback, which then receives the empty string.
                if(!TextUtils.isEmpty(url)){
                    return;
                }
                if(callBack!=null){
                    callBack.onResult(url);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img,iv_img_delete;

        public ContentViewHolder(View vg_content) {
            super(vg_content);
            iv_img = vg_content.findViewById(R.id.iv_img);
            iv_img_delete = vg_content.findViewById(R.id.iv_img_delete);
        }
    }
}
