/*
 * Feeds a list view with the challenge records for one module and kind, loaded once from the
 * shared ChallengeRecordHolder store when the adapter is built. Each row shows the nickname, the
 * formatted time and the score. Rows are recycled through a view holder kept in the view's tag.
 */
package app.practice.challenge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordevio.huawei.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChallengeRecordAdapter extends BaseAdapter {

    public Context context = null;
    public ArrayList<ChallengeRecord> records = new ArrayList<ChallengeRecord>();

    public ChallengeRecordAdapter(Context context, String module, String kind) {
        super();
        this.context = context;
        records.clear();
        // The list is a snapshot taken at construction; later records appear only in a new
        // adapter.
        records.addAll(ChallengeRecordHolder.getInstance().store.queryChallengeRecords(module, kind));
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return this.records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids because records carry no id field.
        return position;
    }

    public class ChallengeRecordViewHolder {
        public TextView nicknameView;
        public TextView timeView;
        public TextView recordView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ChallengeRecordViewHolder holder = null;
        // A new row is inflated only when no recycled view is given; the holder stored in the tag
        // saves repeated findViewById calls on reuse.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_challenge_record_unit, null);
            holder = new ChallengeRecordViewHolder();
            holder.nicknameView = (TextView)view.findViewById(R.id.nickname);
            // The time view's id comes from the SDK's resources, not the app's.
            holder.timeView = (TextView)view.findViewById(com.ixvitro.sdk.R.id.time);
            holder.recordView = (TextView)view.findViewById(R.id.record);
            view.setTag(holder);
        }
        else {
            holder = (ChallengeRecordViewHolder)view.getTag();
        }

        // 设置内容
        ChallengeRecord record = records.get(position);
        holder.nicknameView.setText(record.nickname);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // timestamp must be a decimal millisecond count, since Long.valueOf throws
        // NumberFormatException otherwise.
        holder.timeView.setText(sdf.format(new Date(Long.valueOf(record.timestamp))));
        holder.recordView.setText(String.valueOf(record.score));

        return view;
    }
}
