/*
 * Feeds a list of video play history records into a list view, one row per record. The Android
 * list asks getCount, getItem and getItemId about the list, then calls getView for each visible
 * row. getView inflates the row layout only when it gets no recycled view, caches the four child
 * views in a Holder stored as the view's tag, and fills them from the record at that position. The
 * list reference is kept as given, so the count and row contents reflect whatever the list holds
 * at call time.
 */
package cn.brirabex.bts.adapter.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.VideoPlayHistory;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class VideoPlayHistoryAdapter extends BaseAdapter {

    /**
     * Caches the image container and three text views of one row, so a recycled row skips the
     * findViewById lookups; it lives in the row view's tag.
     */
    private class Holder {
        private LinearLayout lyPersonVideoHistoryImage;
        private TextView tvPersonVideoHistoryTime;
        private TextView tvPersonVideoHistoryTitle;
        private TextView tvPersonVideoHistoryDoc;


        public Holder(LinearLayout lyPersonVideoHistoryImage, TextView tvPersonVideoHistoryTime, TextView tvPersonVideoHistoryTitle, TextView tvPersonVideoHistoryDoc) {
            super();
            this.lyPersonVideoHistoryImage = lyPersonVideoHistoryImage;
            this.tvPersonVideoHistoryTime = tvPersonVideoHistoryTime;
            this.tvPersonVideoHistoryTitle = tvPersonVideoHistoryTitle;
            this.tvPersonVideoHistoryDoc = tvPersonVideoHistoryDoc;
        }

        public LinearLayout getLyPersonVideoHistoryImage() {
            return this.lyPersonVideoHistoryImage;
        }

        public TextView getTvPersonVideoHistoryDoc() {
            return this.tvPersonVideoHistoryDoc;
        }

        public TextView getTvPersonVideoHistoryTime() {
            return this.tvPersonVideoHistoryTime;
        }

        public TextView getTvPersonVideoHistoryTitle() {
            return this.tvPersonVideoHistoryTitle;
        }

        public void setLyPersonVideoHistoryImage(final LinearLayout lyPersonVideoHistoryImage) {
            this.lyPersonVideoHistoryImage = lyPersonVideoHistoryImage;
        }

        public void setTvPersonVideoHistoryDoc(final TextView tvPersonVideoHistoryDoc) {
            this.tvPersonVideoHistoryDoc = tvPersonVideoHistoryDoc;
        }

        public void setTvPersonVideoHistoryTime(final TextView tvPersonVideoHistoryTime) {
            this.tvPersonVideoHistoryTime = tvPersonVideoHistoryTime;
        }

        public void setTvPersonVideoHistoryTitle(final TextView tvPersonVideoHistoryTitle) {
            this.tvPersonVideoHistoryTitle = tvPersonVideoHistoryTitle;
        }

        @Override
        public String toString() {
            return "VideoPlayHistoryAdapter.Holder(lyPersonVideoHistoryImage=" + this.getLyPersonVideoHistoryImage() + ", tvPersonVideoHistoryTime=" + this.getTvPersonVideoHistoryTime() + ", tvPersonVideoHistoryTitle=" + this.getTvPersonVideoHistoryTitle() + ", tvPersonVideoHistoryDoc=" + this.getTvPersonVideoHistoryDoc() + ")";
        }

        /**
         * Mixes the four view references with multiplier 59, and a null field adds 0; with all
         * four null the result is 59^4 = 12117361.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $lyPersonVideoHistoryImage = this.getLyPersonVideoHistoryImage();
            result = result * PRIME + ($lyPersonVideoHistoryImage == null ? 0 : $lyPersonVideoHistoryImage.hashCode());
            final Object $tvPersonVideoHistoryTime = this.getTvPersonVideoHistoryTime();
            result = result * PRIME + ($tvPersonVideoHistoryTime == null ? 0 : $tvPersonVideoHistoryTime.hashCode());
            final Object $tvPersonVideoHistoryTitle = this.getTvPersonVideoHistoryTitle();
            result = result * PRIME + ($tvPersonVideoHistoryTitle == null ? 0 : $tvPersonVideoHistoryTitle.hashCode());
            final Object $tvPersonVideoHistoryDoc = this.getTvPersonVideoHistoryDoc();
            result = result * PRIME + ($tvPersonVideoHistoryDoc == null ? 0 : $tvPersonVideoHistoryDoc.hashCode());
            return result;
        }

        /**
         * Two holders are equal only when both accept each other through canEqual and each of the
         * four fields is either null in both or equal by the field's own equals.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof VideoPlayHistoryAdapter.Holder)) return false;
            final VideoPlayHistoryAdapter.Holder other = (VideoPlayHistoryAdapter.Holder) o;
            if (!other.canEqual((Object) this)) return false;
            final Object this$lyPersonVideoHistoryImage = this.getLyPersonVideoHistoryImage();
            final Object other$lyPersonVideoHistoryImage = other.getLyPersonVideoHistoryImage();
            if (this$lyPersonVideoHistoryImage == null ? other$lyPersonVideoHistoryImage != null : !this$lyPersonVideoHistoryImage.equals(other$lyPersonVideoHistoryImage)) return false;
            final Object this$tvPersonVideoHistoryTime = this.getTvPersonVideoHistoryTime();
            final Object other$tvPersonVideoHistoryTime = other.getTvPersonVideoHistoryTime();
            if (this$tvPersonVideoHistoryTime == null ? other$tvPersonVideoHistoryTime != null : !this$tvPersonVideoHistoryTime.equals(other$tvPersonVideoHistoryTime)) return false;
            final Object this$tvPersonVideoHistoryTitle = this.getTvPersonVideoHistoryTitle();
            final Object other$tvPersonVideoHistoryTitle = other.getTvPersonVideoHistoryTitle();
            if (this$tvPersonVideoHistoryTitle == null ? other$tvPersonVideoHistoryTitle != null : !this$tvPersonVideoHistoryTitle.equals(other$tvPersonVideoHistoryTitle)) return false;
            final Object this$tvPersonVideoHistoryDoc = this.getTvPersonVideoHistoryDoc();
            final Object other$tvPersonVideoHistoryDoc = other.getTvPersonVideoHistoryDoc();
            if (this$tvPersonVideoHistoryDoc == null ? other$tvPersonVideoHistoryDoc != null : !this$tvPersonVideoHistoryDoc.equals(other$tvPersonVideoHistoryDoc)) return false;
            return true;
        }

        /**
         * Lets equals refuse a match when the other side is a subclass that narrows equality; here
         * any Holder qualifies.
         */
        public boolean canEqual(Object other) {
            return other instanceof VideoPlayHistoryAdapter.Holder;
        }
    }

    private Context context;
    /**
     * Stored as the caller's own reference, not copied; the adapter reads it on every call and
     * never changes it.
     */
    protected List<VideoPlayHistory> list;

    public VideoPlayHistoryAdapter(Context ctx, List<VideoPlayHistory> list) {
        context = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Reads the size live, so items added to the caller's list count as soon as the list view
        // asks again; a null list throws here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the row's place rather than the record and
        // shift when the list changes.
        return position;
    }

    @Override
    public View getView(int pos, View v, ViewGroup p) {

        // 重用holder
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.personal_tab_video_history_item, null);
        }
        Holder holder = null;
        LinearLayout lyPersonVideoHistoryImage;
        TextView tvPersonVideoHistoryTime;
        TextView tvPersonVideoHistoryTitle;
        TextView tvPersonVideoHistoryDoc;
        // A tag marks a row this adapter has already set up, so its cached views are reused; only
        // a newly inflated row goes through findViewById and gets its Holder stored as the tag for
        // next time.
        if (v.getTag() != null) {
            holder = (Holder) v.getTag();
            lyPersonVideoHistoryImage = holder.getLyPersonVideoHistoryImage();
            tvPersonVideoHistoryTime = holder.getTvPersonVideoHistoryTime();
            tvPersonVideoHistoryTitle = holder.getTvPersonVideoHistoryTitle();
            tvPersonVideoHistoryDoc = holder.getTvPersonVideoHistoryDoc();
        } else {
            lyPersonVideoHistoryImage = (LinearLayout) v.findViewById(R.id.ll_personvideo_history_image_1);
            tvPersonVideoHistoryTime = (TextView) v.findViewById(R.id.tv_personvideo_history_time_1);
            tvPersonVideoHistoryTitle = (TextView) v.findViewById(R.id.tv_personvideo_history_title_1);
            tvPersonVideoHistoryDoc = (TextView) v.findViewById(R.id.tv_personvideo_history_doc_1);
            holder = new Holder(lyPersonVideoHistoryImage, tvPersonVideoHistoryTime, tvPersonVideoHistoryTitle, tvPersonVideoHistoryDoc);
            v.setTag(holder);
        }

        // Every bind overwrites all three texts, so a recycled row never shows values from the
        // record it held before.
        tvPersonVideoHistoryTime.setText(list.get(pos).getCtime());
        tvPersonVideoHistoryTitle.setText(list.get(pos).getTitle());
        // Joins the name and hospital with four spaces, so "A" and "B" show as "A    B"; a null
        // part appears as the text "null" through string concatenation.
        tvPersonVideoHistoryDoc.setText(list.get(pos).getReal_name() + "    " + list.get(pos).getHospital_name());
        // Builds a BitmapUtils from the adapter's context and hands it the record's pic value for
        // this row's image container.
        BitmapUtils utils = new BitmapUtils(context);
        utils.display(lyPersonVideoHistoryImage, list.get(pos).getPic());

        return v;
    }

}
