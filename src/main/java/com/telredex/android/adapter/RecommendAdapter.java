/*
 * Binds recommended merchants into item_recommend rows with up to three photos, a name, a
 * discount, a phone number and an address. setData swaps in a new list and redraws all rows.
 * Tapping a row hands its record to the callback. Tapping the phone number instead opens a
 * two-choice list dialog whose answer copies or dials that number through Util.
 */
package com.telredex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telredex.android.R;
import com.telredex.android.bean.RecommendBean;
import com.telredex.android.dialog.CommList_Dialog;
import com.telredex.android.interface_.CommCallBack;
import com.telredex.android.ui.view.RoundImageView;
import com.telredex.android.utils.GlideUtil;
import com.telredex.android.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    CommCallBack callBack;

    public RecommendAdapter(Context context, CommCallBack callBack) {
        this.mContext = context;
        this.callBack = callBack;
    }

    /**
     * Null until setData runs, in which case getItemCount reports 0 and no row is bound.
     */
    List<RecommendBean> list;
    public void setData(List<RecommendBean> _list) {
        this.list = _list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup vg_contentRoot = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_recommend, parent, false);
        return new ContentViewHolder(vg_contentRoot);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, final int position) {
        ContentViewHolder holder = (ContentViewHolder) _holder;
        final RecommendBean info = list.get(position);
        // Only the first three photos are ever shown. With one or two photos, the remaining image
        // views are cleared, so a recycled row keeps no photo of the merchant it showed before.
        if(info.photo!=null&&info.photo.length>0){
            // All three views are made visible first because a recycled row may have had them
            // hidden by the no-photo branch below.
            holder.iv_img0.setVisibility(View.VISIBLE);
            holder.iv_img1.setVisibility(View.VISIBLE);
            holder.iv_img2.setVisibility(View.VISIBLE);
            if(info.photo.length==1){
                GlideUtil.displayImage(mContext, info.photo[0], holder.iv_img0, -1);
                Glide.with(mContext).clear(holder.iv_img1);
                Glide.with(mContext).clear(holder.iv_img2);
            }else if(info.photo.length==2){
                GlideUtil.displayImage(mContext, info.photo[0], holder.iv_img0, -1);
                GlideUtil.displayImage(mContext, info.photo[1], holder.iv_img1, -1);
                Glide.with(mContext).clear(holder.iv_img2);
            }else{
                GlideUtil.displayImage(mContext, info.photo[0], holder.iv_img0, -1);
                GlideUtil.displayImage(mContext, info.photo[1], holder.iv_img1, -1);
                GlideUtil.displayImage(mContext, info.photo[2], holder.iv_img2, -1);
            }
        }else{
            // Without photos the image views are hidden rather than left as empty frames.
            holder.iv_img0.setVisibility(View.GONE);
            holder.iv_img1.setVisibility(View.GONE);
            holder.iv_img2.setVisibility(View.GONE);
        }
        holder.tv_name.setText(info.name);
        // discount is shown as given, followed by the same 折 suffix that ExpensesRecordAdapter
        // uses.
        holder.tv_discount.setText(info.discount+"折");
        holder.tv_phone.setText(info.phone);
        holder.tv_address.setText(info.address);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callBack!=null){
                    callBack.onResult(info);
                }
            }
        });
        // Because tv_phone has its own click listener, a tap on the number is handled here and
        // does not reach the row listener above.
        holder.tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> names = new ArrayList<>();
                names.add("复制电话");
                names.add("拨打电话");
                CommList_Dialog dialog = new CommList_Dialog(mContext);
                // These option strings are matched back exactly in the callback below, so renaming
                // one means renaming both.
                dialog.setData(names,true);
                dialog.setCallBack(new CommCallBack() {
                    @Override
                    public void onResult(Object object) {
                        // The cast expects the dialog to return the chosen entry as a String; any
                        // other type throws ClassCastException.
                        String value = (String)object;
                        if("复制电话".equals(value)){
                            // The number is read from tv_phone at the moment the option is chosen,
                            // so it is the text this holder shows then rather than a value saved
                            // at bind time.
                            Util.copy(mContext,holder.tv_phone.getText().toString());
                        }else if("拨打电话".equals(value)){
                            Util.callPhone(mContext,holder.tv_phone.getText().toString());
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_photo;
        RoundImageView iv_img0,iv_img1,iv_img2;
        TextView tv_name,tv_discount,tv_phone,tv_address;

        public ContentViewHolder(View vg_content) {
            super(vg_content);
            ll_photo = vg_content.findViewById(R.id.ll_photo);
            iv_img0 = vg_content.findViewById(R.id.iv_img0);
            iv_img1 = vg_content.findViewById(R.id.iv_img1);
            iv_img2 = vg_content.findViewById(R.id.iv_img2);
            tv_name = vg_content.findViewById(R.id.tv_name);
            tv_discount = vg_content.findViewById(R.id.tv_discount);
            tv_phone = vg_content.findViewById(R.id.tv_phone);
            tv_address = vg_content.findViewById(R.id.tv_address);
        }
    }
}
