/*
 * Feeds a list view with the exam records for one type and kind, loaded once from the
 * ExamRecordStore shared instance. Each row shows the score on a background colour chosen by score
 * band, the formatted time, and a note. The note depends on whether the score was full and on the
 * error count the store reports for that exam's timestamp. Row views are recycled through a view
 * holder kept in the tag.
 */
package app.practice.exam;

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

public class ExamRecordAdapter extends BaseAdapter {

    public Context context = null;
    public ArrayList<ExamRecord> records = new ArrayList<ExamRecord>();

    public ExamRecordAdapter(Context context, String type, String kind) {
        super();
        this.context = context;
        records.clear();
        // The records are a snapshot; exams added later need a new adapter.
        records.addAll(ExamRecordStore.getInstance().queryExamRecords(type, kind));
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

    public class ExamRecordViewHolder {
        public TextView scoreView;
        public TextView timeView;
        public TextView noteView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ExamRecordViewHolder holder = null;
        // A view is inflated only when none is recycled; on reuse, the tagged holder supplies the
        // three text views.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_exam_record_unit, null);
            holder = new ExamRecordViewHolder();
            holder.scoreView = (TextView)view.findViewById(R.id.score);
            holder.timeView = (TextView)view.findViewById(com.ixvitro.sdk.R.id.time);
            holder.noteView = (TextView)view.findViewById(R.id.note);
            view.setTag(holder);
        }
        else {
            holder = (ExamRecordViewHolder)view.getTag();
        }

        // 设置内容
        ExamRecord record = records.get(position);
        holder.scoreView.setText(String.valueOf(record.score));
        // Score bands: 100 is full green, 85 to 99 green, 60 to 84 blue and 31 to 59 red. Anything
        // else, including 30 and below and values over 100, falls to gray.
        if (record.score == 100) {
            holder.scoreView.setBackgroundResource(R.drawable.shape_bk_full_green);
        }
        else if (record.score >= 85 && record.score < 100) {
            holder.scoreView.setBackgroundResource(R.drawable.shape_bk_green);
        }
        else if (record.score >= 60 && record.score < 85) {
            holder.scoreView.setBackgroundResource(R.drawable.shape_bk_blue);
        }
        else if (record.score > 30 && record.score < 60) {
            holder.scoreView.setBackgroundResource(R.drawable.shape_bk_red);
        }
        else {
            holder.scoreView.setBackgroundResource(R.drawable.shape_bk_gray);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // timestamp must parse as a decimal millisecond count, or Long.valueOf throws.
        holder.timeView.setText(sdf.format(new Date(Long.valueOf(record.timestamp))));
        // A full score needs no error check; below 100, the note shows the corrected text when no
        // errors remain for that exam and the correct text otherwise.
        if (record.score == 100) {
            holder.noteView.setText(R.string.full_marks);
        }
        else {
            // This queries the store once for each row that is bound, keyed by the exam's
            // timestamp.
            if (ExamRecordStore.getInstance().countExamErrors(record.timestamp) == 0) {
                holder.noteView.setText(R.string.corrected);
            }
            else {
                holder.noteView.setText(R.string.correct);
            }
        }

        return view;
    }
}
