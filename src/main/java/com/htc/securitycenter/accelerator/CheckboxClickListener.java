package com.htc.securitycenter.accelerator;

import android.view.View;

import com.htc.securitycenter.R;
import com.htc.securitycenter.process.TaskInfo;

/**
 * Toggles the clicked entry's checked flag, keeps checkedCount in step, and reports the new count.
 */
class CheckboxClickListener implements View.OnClickListener {
    final TaskInfoAdapter adapter;

    CheckboxClickListener(TaskInfoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        TaskInfoViewHolder holder = (TaskInfoViewHolder) v.getTag();
        // Uses the position from the last bind, because the row view may be recycled.
        TaskInfo task = this.adapter.taskInfos.get(holder.position);
        // Toggle the checked state of the clicked entry
        if(task.isChecked()){
            holder.checkBox.setImageResource(R.drawable.checkbox_default);
            task.setChecked(false);
            adapter.checkedCount--;
        }else{
            holder.checkBox.setImageResource(R.drawable.checkbox_focused);
            task.setChecked(true);
            adapter.checkedCount++;
        }

        if (this.adapter.checkedListener != null) {
            this.adapter.checkedListener.onCountChanged(this.adapter.checkedCount);
        }

    }

}
