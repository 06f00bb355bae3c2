/*
 * Shows TaskInfo entries as rows with an icon, a label, a formatted size and a check image, and
 * attaches a CheckboxClickListener to each new row to toggle its entry. setTaskInfos copies the
 * given entries into the adapter's own list, so later changes to the caller's list are not seen
 * until it is called again. The list starts empty because the constructor does not use its list
 * argument. Callers call notifyDataSetChanged after replacing the entries.
 */
package com.htc.securitycenter.accelerator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.htc.securitycenter.R;
import com.htc.securitycenter.process.TaskInfo;
import com.htc.securitycenter.process.FileSizeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The clear-cache list. An entry's checked flag is its check mark, and checkedCount tracks how
 * many entries are ticked.
 */
public class TaskInfoAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    /**
     * Package-private so CheckboxClickListener can look up the entry at a holder's position.
     */
    List<TaskInfo> taskInfos = new ArrayList<TaskInfo>();
    /**
     * Null until setCheckedListener is called, in which case toggles update only checkedCount.
     */
    CountChangeListener checkedListener = null;

    int checkedCount = 0;

    public TaskInfoAdapter(Context context, List<TaskInfo> taskInfos) {
        this.inflater = LayoutInflater.from(context);
    }

    public List<TaskInfo> getTaskInfos() {
        return this.taskInfos;
    }

    public void setCheckedListener(CountChangeListener listener) {
        this.checkedListener = listener;
    }

    /**
     * Replaces the contents in place, so the list returned by getTaskInfos stays the same object.
     * A null argument leaves the list empty.
     */
    public void setTaskInfos(List<TaskInfo> tasks) {
        this.taskInfos.clear();
        if (tasks != null) {
            this.taskInfos.addAll(tasks);
        }
    }

    /**
     * Only the counter is reset; the entries' checked flags are left as they are.
     */
    public void resetCheckedCount() {
        this.checkedCount = 0;
    }

    @Override
    public int getCount() {
        return this.taskInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.taskInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TaskInfoViewHolder holder = null;
        // A new row gets its holder and click listener once. A recycled row keeps both, and its
        // contents are refreshed below.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.specific_listview_item_task_info, parent, false);

            holder = new TaskInfoViewHolder();

            holder.icon = (ImageView) convertView.findViewById(R.id.task_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.task_name);
            holder.memoryView = (TextView) convertView.findViewById(R.id.task_memory);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.task_checked);
            // The check image is drawn from task.isChecked(), not from this field.
            holder.checked = false;

            convertView.setClickable(true);
            convertView.setOnClickListener(new CheckboxClickListener(this));
            convertView.setTag(holder);

        } else {
            holder = (TaskInfoViewHolder) convertView.getTag();
        }

        TaskInfo task = this.taskInfos.get(position);
        holder.icon.setImageDrawable(task.getIcon());
        holder.nameView.setText(task.getLabel());
        // Sizes in kilobytes are formatted with formatKilobytes, all others with formatBytes.
        if (task.isSizeInKilobytes()) {
            holder.memoryView.setText(FileSizeFormatter.formatKilobytes(task.getSize()));
        } else {
            holder.memoryView.setText(FileSizeFormatter.formatBytes(task.getSize()));
        }

        // The check image is set on every bind, so a recycled row never keeps another entry's
        // mark.
        if (task.isChecked()) {
            holder.checkBox.setImageResource(R.drawable.checkbox_focused);
        } else {
            holder.checkBox.setImageResource(R.drawable.checkbox_default);
        }

        // Records which entry this row shows now, so a click toggles that entry even after the
        // view is recycled.
        holder.position = position;
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
