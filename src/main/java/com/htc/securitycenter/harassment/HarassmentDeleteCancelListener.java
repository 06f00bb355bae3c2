package com.htc.securitycenter.harassment;

import android.content.DialogInterface;

/**
* Click "Cancel" in the delete confirm dialog
*
*/
class HarassmentDeleteCancelListener implements DialogInterface.OnClickListener {

  /**
   * Choosing cancel in the confirm dialog deletes nothing and leaves the page and its checked rows
   * as they were.
   */
  final HarassmentDeleteActivity activity;

  HarassmentDeleteCancelListener(final HarassmentDeleteActivity activity) {
      this.activity = activity;
  }

  @Override
public void onClick(final DialogInterface dialog, final int which) {
    // do nothing
}
}
