/*
 * Lists VIP price plans as selectable cards, drawing the selected index with a stroked background
 * and every other card with a plain one. A tap only reports the tapped position to the callback.
 * The highlight moves when the caller passes that position to setSelect, which redraws all rows.
 * getSelect returns the plan at the current index.
 */
package com.telredex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telredex.android.R;
import com.telredex.android.bean.VipPriceBean;
import com.telredex.android.interface_.CommCallBack;

import java.util.List;

public class VipPriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    CommCallBack callBack;
    /**
     * Index into list, compared with each bound position; there is no "none" value, so exactly one
     * card is highlighted whenever 0 ≤ select < list size.
     */
    int select=0;

    /**
     * select is the index selected at first. It is not checked against the list size.
     */
    public VipPriceAdapter(Context context,int select, CommCallBack callBack) {
        this.select = select;
        this.mContext = context;
        this.callBack = callBack;
    }

    List<VipPriceBean> list;

    public void setData(List<VipPriceBean> _list) {
        this.list = _list;
        notifyDataSetChanged();
    }

    public VipPriceBean getSelect(){
        // Also throws if setData has not run yet, since list is still null.
        return list.get(select);
    }

    public void setSelect(int i){
        this.select = i;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup vg_contentRoot = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_vip_price, parent, false);
        return new ContentViewHolder(vg_contentRoot);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, final int position) {
        ContentViewHolder holder = (ContentViewHolder) _holder;
        VipPriceBean bean = list.get(position);
        holder.tv_type.setText(bean.time);
        holder.tv_value.setText(bean.price);

        // Every bind sets one of the two backgrounds, so a recycled card never keeps a stale
        // highlight.
        if(select==position){
            holder.ll_content.setBackgroundResource(R.drawable.shape_round7dp_2f2e38_stoken_1dp);
        }else{
            holder.ll_content.setBackgroundResource(R.drawable.shape_round7dp_2f2e38);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack!=null){
                    // Passes the bound position as an Integer; select itself is left unchanged
                    // here.
                    callBack.onResult(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_content;
        TextView tv_type,tv_value;

        public ContentViewHolder(View vg_content) {
            super(vg_content);
            ll_content = vg_content.findViewById(R.id.ll_content);
            tv_type = vg_content.findViewById(R.id.tv_type);
            tv_value = vg_content.findViewById(R.id.tv_value);
        }
    }
}
