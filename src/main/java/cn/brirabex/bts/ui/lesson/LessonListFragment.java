/*
 * Lists a lesson's catalog as expandable groups of items inside a LessonInfoActivity host,
 * requesting it by lesson and speaker id. mHandler stores the list, builds the adapter, tells the
 * host whether any groups exist and dismisses the loading dialog. A view rebuilt with a stored
 * list only rebuilds the adapter. Tapping an item opens the video player with that item's id.
 */
package cn.brirabex.bts.ui.lesson;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.LessonCatalogAdapter;
import cn.brirabex.bts.bean.lesson.LessonCatalogBean;
import cn.brirabex.bts.bean.lesson.LessonCatalogClassBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class LessonListFragment extends Fragment {

    @ViewInject(R.id.expand_listview)
    private ExpandableListView expandListView;
    @ViewInject(R.id.no_data_image)
    private ImageView noDataImage;
    private LessonCatalogAdapter adapter;

    private BitmapUtils bitmapUtils;

    protected List<LessonCatalogClassBean> mList;
    private LessonInfoActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lesson_item_catalog, null);
        ViewUtils.inject(this, view);

        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(getActivity());
        }
        // The loading dialog shown here is dismissed by mHandler. The request path looks like
        // "/lesson_id/12/speaker_id/5", with both ids taken from the host activity.
        if (mList == null) {
            ((BaseActivity) getActivity()).showLoading(getActivity());
            String parameter = "/lesson_id/" + ((LessonInfoActivity) getActivity()).getLessonId() + "/speaker_id/" + ((LessonInfoActivity) getActivity()).getSpecialistId();
            NetworkUtils.getNetWorkUtils(getActivity()).fetchLessonCatalog(mHandler, parameter);
        } else {
            setAdapter();
        }

        return view;
    }

    private Handler mHandler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mList = (List<LessonCatalogClassBean>) msg.obj;
                    setAdapter();
                    // If the fragment has been detached, it returns before notifying the host,
                    // dismissing the loading dialog or calling super.
                    if (getActivity() != null) {
                        mActivity = (LessonInfoActivity) getActivity();
                        // An empty list reports false to the host, and a list with any groups
                        // reports true.
                        if (mList.size() == 0) {
                            mActivity.notifyHasLesson(false);
                        } else {
                            mActivity.notifyHasLesson(true);
                        }
                    } else {
                        return;
                    }
                    break;

                default:
                    break;
            }
            // mActivity is assigned only in the branch above, so finishLoading runs only after a
            // code 1 reply that found an attached activity.
            if (mActivity != null) {
                mActivity.finishLoading();
            }

            super.handleMessage(msg);
        }
    };

    private void setAdapter() {

        noDataImage.setImageResource(R.drawable.no_content);
        // The no-content image takes the list's place whenever the adapter has no groups.
        expandListView.setEmptyView(noDataImage);
        adapter = new LessonCatalogAdapter(getActivity(), mList);
        expandListView.setAdapter(adapter);
        // A null group indicator removes the default expand arrow from group rows.
        expandListView.setGroupIndicator(null);
        expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                // The child is found by group position and then child position, then cast to
                // LessonCatalogBean; returning false leaves the click unconsumed.
                intent.putExtra("vid", ((LessonCatalogBean) mList.get(groupPosition).getListLessonCatalog().get(childPosition)).getId());
                startActivity(intent);
                return false;
            }
        });

    }

}
