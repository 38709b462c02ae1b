/*
 * Shows the current lesson's comments one page at a time. On the first resume it creates the list
 * and adapter and requests page 1. Pulling the footer requests the next page, and mHandler appends
 * each non-empty reply and advances page. notifyReloadData starts again from page 1 and raises
 * loadGeneration. Each request captures loadGeneration in its own wrapper handler, so replies to
 * requests sent before the latest reload never reach mHandler.
 */
package cn.brirabex.bts.ui.lesson;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.commoAdapter.CommonAdapter;
import cn.brirabex.bts.adapter.commoAdapter.CommonViewHolder;
import cn.brirabex.bts.api.widget.PullToRefreshView;
import cn.brirabex.bts.bean.lesson.LessonCommentBean;
import cn.brirabex.bts.network.NetworkUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class LessonCommentFragment extends Fragment {

    @ViewInject(R.id.list_view)
    private ListView listView;

    @ViewInject(R.id.pull_to_refresh)
    private PullToRefreshView pullToRefresh;

    @ViewInject(R.id.no_data_image)
    private ImageView noDataImage;

    protected List<LessonCommentBean> mList;
    private CommonAdapter<LessonCommentBean> adapter;

    private BitmapUtils bitmapUtils;

    /**
     * Next page to request. It starts at 1 and advances only on a non-empty reply: after pages 1
     * and 2 have arrived it is 3.
     */
    int page = 1;
    /**
     * Raised on every reload; replies to requests sent before the latest reload are dropped.
     */
    private int loadGeneration;
    /**
     * Only what 1 is handled, with obj as the page's comments; other codes leave the list and page
     * untouched.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                List<LessonCommentBean> listMore = (List<LessonCommentBean>) msg.obj;
                // An empty page changes nothing, so the next footer pull asks for the same page
                // again.
                if (listMore.size() != 0) {
                    // A page-1 reply replaces the list instead of appending, which makes a reload
                    // show fresh data.
                    if (1 == page) {
                        mList.clear();
                    }
                    mList.addAll(listMore);
                    page++;
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
            }

            // Runs for every delivered message, error codes included, so the footer spinner stops.
            pullToRefresh.onFooterRefreshComplete();
            super.handleMessage(msg);
        };
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_with_refresh_container, null);
        ViewUtils.inject(this, view);
        noDataImage.setImageResource(R.drawable.no_comment);
        listView.setEmptyView(noDataImage);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Created once and reused across resumes; the adapter's row binding needs it before
        // setAdapter runs.
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(getActivity());
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.test009);
            bitmapUtils.configDefaultLoadingImage(R.drawable.test009);
        }

        // mList is null only on the first resume. Later resumes attach a new adapter over the kept
        // list to the current listView without fetching again.
        if (mList == null) {
            mList = new ArrayList<LessonCommentBean>();
            setAdapter();
            page = 1;
            getDataFormNetWork();
        } else {
            setAdapter();
        }
    }

    protected void setAdapter() {
        adapter = new CommonAdapter<LessonCommentBean>(getActivity(), mList, R.layout.lesson_item_comment) {

            @Override
            public void setViewData(CommonViewHolder holder, LessonCommentBean item, int position) {
                ImageView head = (ImageView) holder.getView(R.id.image_view);
                bitmapUtils.display(head, item.getAvatar());

                ((TextView) holder.getView(R.id.tv_name)).setText(item.getUsername());
                ((TextView) holder.getView(R.id.tv_title)).setText(item.getContent());
                ((TextView) holder.getView(R.id.tv_time)).setText(item.getCreated_at());
            }
        };

        listView.setAdapter(adapter);

        pullToRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                getDataFormNetWork();
            }
        });
    }

    private void getDataFormNetWork() {
        // For lesson 12 on page 2 this builds "/lesson_id/12/p/2".
        String parameter = "/lesson_id/" + ((LessonInfoActivity) getActivity()).getLessonId() + "/p/" + page;
        final int generation = loadGeneration;
        NetworkUtils.getNetWorkUtils(getActivity()).fetchLessonComments(new Handler() {
            public void handleMessage(Message msg) {
                if (generation == loadGeneration) {
                    mHandler.handleMessage(msg);
                }
            }
        }, parameter);
    }

    /**
     * Raising loadGeneration before the request lets the new request capture the new value while
     * older ones are dropped. It relies on onResume having created mList and adapter, which the
     * reply handler writes into.
     */
    public void notifyReloadData() {
        loadGeneration++;
        page = 1;
        getDataFormNetWork();
    }

}
