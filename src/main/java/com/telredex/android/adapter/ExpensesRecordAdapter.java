/*
 * Binds a list of expense records into item_expenses rows, each showing an avatar, a name, actual
 * and nominal amounts, a discount and a formatted time. The type given at construction picks
 * merchant-side or user-side wording for every row. setData swaps in a new list and redraws all
 * rows. Tapping a row hands that row's record to the callback.
 */
package com.telredex.android.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telredex.android.R;
import com.telredex.android.bean.ExpensesRecordBean;
import com.telredex.android.interface_.CommCallBack;
import com.telredex.android.ui.view.RoundImageView;
import com.telredex.android.utils.DateUtil;
import com.telredex.android.utils.GlideUtil;

import java.util.List;

public class ExpensesRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    /**
     * "2" selects the merchant name and the paid/payable labels in onBindViewHolder; any other
     * value, null included, selects the username and the received/receivable labels.
     */
    String type;
    CommCallBack callBack;

    public ExpensesRecordAdapter(Context context, String type, CommCallBack callBack) {
        this.mContext = context;
        this.type = type;
        this.callBack = callBack;
    }

    /**
     * Stays null until setData runs; getItemCount then reports 0, so binding never reads it.
     */
    List<ExpensesRecordBean> list;

    public void setData(List<ExpensesRecordBean> _list) {
        this.list = _list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup vg_contentRoot = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_expenses, parent, false);
        return new ContentViewHolder(vg_contentRoot);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        ContentViewHolder holder = (ContentViewHolder) _holder;
        ExpensesRecordBean info = list.get(position);
        GlideUtil.displayImage(mContext, info.avatar, holder.iv_head,R.drawable.ic_defult_head);
        if("2".equals(type)){
            holder.tv_name.setText(info.merchat_name);
            holder.tv_true_pay_money.setText("实付："+info.true_pay_money);
            holder.tv_pay_money.setText("应付："+info.pay_money);
        }else{
            holder.tv_name.setText(info.username);
            holder.tv_true_pay_money.setText("实收："+info.true_pay_money);
            holder.tv_pay_money.setText("应收："+info.pay_money);
        }
        holder.tv_discount.setText("折扣率："+info.discount+"折");
        // time holds whole seconds as text; it is scaled to milliseconds and turned back into a
        // string for DateUtil, so "60" becomes "60000". Long.valueOf throws NumberFormatException
        // on a null or non-numeric time.
        holder.tv_time.setText(DateUtil.stampToDate(Long.valueOf(info.time)*1000+""));
        // Set on every bind, so each row's nominal amount is struck through whichever record the
        // recycled view showed before.
        holder.tv_pay_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间线
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack!=null){
                    // info is the record captured at bind time; rebinding the view installs a new
                    // listener for the new record.
                    callBack.onResult(info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        RoundImageView iv_head;
        TextView tv_name,tv_discount,tv_time,tv_pay_money,tv_true_pay_money;

        public ContentViewHolder(View vg_content) {
            super(vg_content);
            iv_head = vg_content.findViewById(R.id.iv_head);
            tv_name = vg_content.findViewById(R.id.tv_name);
            tv_discount = vg_content.findViewById(R.id.tv_discount);
            tv_time = vg_content.findViewById(R.id.tv_time);
            tv_pay_money = vg_content.findViewById(R.id.tv_pay_money);
            tv_true_pay_money = vg_content.findViewById(R.id.tv_true_pay_money);
        }
    }
}
