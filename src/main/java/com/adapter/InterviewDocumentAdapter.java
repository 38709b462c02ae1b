/*
 * Adapts a list of InterviewDocumentBean items by handing the context, list and row layout id to
 * CommonAdapter, which calls setViewData for each row; this override leaves each row's views as
 * the layout inflates them.
 */
package com.adapter;

import android.content.Context;

import cn.brirabex.bts.adapter.commoAdapter.CommonAdapter;
import cn.brirabex.bts.adapter.commoAdapter.CommonViewHolder;
import com.model.InterviewDocumentBean;

import java.util.List;

public class   InterviewDocumentAdapter extends CommonAdapter<InterviewDocumentBean>
{

    public InterviewDocumentAdapter(Context context, List<InterviewDocumentBean> mList, int itemLayoutId)
    {
        super(context, mList, itemLayoutId);
    }

    @Override
    public void setViewData(CommonViewHolder holder, InterviewDocumentBean item, int position)
    {
    }
}
