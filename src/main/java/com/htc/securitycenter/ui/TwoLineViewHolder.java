/*
 * Binds a two-line list row: primary and secondary text, a two-line stamp and a call-direction
 * indicator. The constructor finds both child views and remembers the secondary text's original
 * colors. setIndicatorType can then restore those colors on a reused row after a missed call
 * turned the text red. A null view leaves the fields null, and the setters other than setTexts and
 * setTextsSingleLine need a non-null view.
 */
package com.htc.securitycenter.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.provider.CallLog;
import android.view.View;
import android.widget.TextView;

import com.htc.lib1.cc.widget.HtcListItem2LineStamp;
import com.htc.lib1.cc.widget.HtcListItem2LineText;
import com.htc.securitycenter.R;

public class TwoLineViewHolder
{
  private HtcListItem2LineText textLines;
  private HtcListItem2LineStamp stampView;
  private ColorStateList defaultSecondaryColor = null;

  public TwoLineViewHolder(View view)
  {
    if (view != null)
    {
      this.textLines = ((HtcListItem2LineText)view.findViewById(R.id.textlines));
      this.stampView = ((HtcListItem2LineStamp)view.findViewById(R.id.stamp));
      if (this.defaultSecondaryColor == null)
        this.defaultSecondaryColor = this.textLines.getSecondaryTextView().getTextColors();
    }
  }

  public void setIndicatorType(int callType)
  {
    TextView secondaryTextView = this.textLines.getSecondaryTextView();
    // Other call types leave both the indicator and the text colour unchanged.
    switch (callType)
    {
	    case CallLog.Calls.INCOMING_TYPE:
	        this.textLines.setIndicatorResource(R.drawable.safehome_icon_indicator_incoming_3rd);
	        secondaryTextView.setTextColor(this.defaultSecondaryColor);
	        break;
	    case CallLog.Calls.OUTGOING_TYPE:
	        this.textLines.setIndicatorResource(R.drawable.safehome_icon_indicator_outgoing_3rd);
	        secondaryTextView.setTextColor(this.defaultSecondaryColor);
	        break;
	    case CallLog.Calls.MISSED_TYPE:
	        this.textLines.setIndicatorResource(R.drawable.safehome_icon_indicator_missedcall_3rd);
	        secondaryTextView.setTextColor(Color.RED);
	        break;
	      default:
	        break;
    }
  }

  /**
   * Needs at least two elements. An empty or null entry keeps the stamp's existing text, so
   * ("10:30", "") sets only the primary text and a reused row keeps its old secondary text.
   */
  public void setStampTexts(String... stampTexts)
  {
    if (stampTexts != null)
    {
      if ((stampTexts[0] != null) && (!stampTexts[0].isEmpty()))
        this.stampView.setPrimaryText(stampTexts[0]);
      if ((stampTexts[1] != null) && (!stampTexts[1].isEmpty()))
        this.stampView.setSecondaryText(stampTexts[1]);
    }
  }

  /**
   * The secondary text is limited to a single line by default.
   */
  public void setTexts(String primaryText, String secondaryText)
  {
    setTextsSingleLine(primaryText, secondaryText, true);
  }

  public void setTextsSingleLine(String primaryText, String secondaryText, boolean singleLine)
  {
    if (this.textLines != null)
    {
      this.textLines.setPrimaryText(primaryText);
      this.textLines.setSecondaryText(secondaryText);
      this.textLines.setSecondaryTextSingleLine(singleLine);
    }
  }

}
