/*
 * Shows questionnaires in a list, each row giving the title, the points it is worth and whether it
 * is done. getView recycles rows through a ViewHolder kept in the view tag, and setData writes one
 * questionnaire into that holder. Because setData sets every field on every call, a recycled row
 * never keeps text or color from its previous item.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;

import cn.brirabex.bts.bean.Questionnaire;

import java.util.List;

public class QuestionnaireListAdapter extends BaseAdapter {

    private Context context;
    private List<Questionnaire> questionnaires;
    private ListView listView;

    public QuestionnaireListAdapter(Context context, List<Questionnaire> data, ListView listView) {
        this.context = context;
        this.questionnaires = data;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the list requests no rows.
        return questionnaires == null ? 0 : questionnaires.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a newly inflated row builds a holder and looks up its views; recycled rows take
        // their holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.questionnaire_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Questionnaire questionnaire = questionnaires.get(position);
        setData(viewHolder, questionnaire, position);
        return convertView;
    }

    public void setData(ViewHolder mViewHolder, Questionnaire questionnaire, int position) {
        mViewHolder.title.setText(questionnaire.getTitle());
        // A point value of 20 reads as 共20积分, "20 points in total".
        mViewHolder.point.setText("共" + questionnaire.getPoint() + "积分");
        // Only the exact string "1" counts as completed; any other value shows 未完成 in gray. Both
        // branches set text and color, which a recycled row needs.
        if (questionnaire.getIs_complete().equals("1")) {
            mViewHolder.state.setText("已完成");
            mViewHolder.state.setTextColor(context.getResources().getColor(R.color.blue_sky));
        }else{
            mViewHolder.state.setText("未完成");
            mViewHolder.state.setTextColor(context.getResources().getColor(R.color.gray));
        }
    }


    class ViewHolder {
        public TextView title;
        public TextView point;
        public TextView state;

        public ViewHolder(View view) {
            this.title = (TextView) view.findViewById(R.id.questionnaire_list_item_title);
            this.point = (TextView) view.findViewById(R.id.questionnaire_list_item_point);
            this.state = (TextView) view.findViewById(R.id.questionnaire_list_item_state);
        }
    }


}
