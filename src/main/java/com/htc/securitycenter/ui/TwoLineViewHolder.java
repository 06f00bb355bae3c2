package com.htc.securitycenter.ui;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.htc.lib1.cc.widget.HtcListItem2LineStamp;
import com.htc.lib1.cc.widget.HtcListItem2LineText;
import com.htc.securitycenter.R;

/**
 * Binds two text lines, a stamp and an indicator for one list row.
 */
public class TwoLineViewHolder
{
  private HtcListItem2LineText textLines;
  private HtcListItem2LineStamp stampView;
  private ColorStateList defaultSecondaryColor = null;

  public TwoLineViewHolder(View paramView)
  {
    // With a null view every field stays null. Only setTextsSingleLine checks for that.
    if (paramView != null)
    {
      this.textLines = ((HtcListItem2LineText)paramView.findViewById(R.id.textlines));
      this.stampView = ((HtcListItem2LineStamp)paramView.findViewById(R.id.stamp));
      if (this.defaultSecondaryColor == null)
        this.defaultSecondaryColor = this.textLines.getSecondaryTextView().getTextColors();
    }
  }

  public void setIndicatorType(int paramInt)
  {
    TextView localTextView = this.textLines.getSecondaryTextView();
    // Values other than 1, 2 and 3 leave both the indicator and the text colour unchanged.
    switch (paramInt)
    {
	    case 1:
	        this.textLines.setIndicatorResource(R.drawable.safehome_icon_indicator_incoming_3rd);
	        localTextView.setTextColor(this.defaultSecondaryColor);
	        break;
	    case 2:
	        this.textLines.setIndicatorResource(R.drawable.safehome_icon_indicator_outgoing_3rd);
	        localTextView.setTextColor(this.defaultSecondaryColor);
	        break;
	    case 3:
	        this.textLines.setIndicatorResource(R.drawable.safehome_icon_indicator_missedcall_3rd);
	        localTextView.setTextColor(-65536);
	        break;
	      default:
	        break;
    }
  }

  public void setStampTexts(String... paramArrayOfString)
  {
    // Reads both the first and the second element, so callers pass two values. A null or empty
    // entry leaves that stamp line unchanged.
    if (paramArrayOfString != null)
    {
      if ((paramArrayOfString[0] != null) && (!paramArrayOfString[0].isEmpty()))
        this.stampView.setPrimaryText(paramArrayOfString[0]);
      if ((paramArrayOfString[1] != null) && (!paramArrayOfString[1].isEmpty()))
        this.stampView.setSecondaryText(paramArrayOfString[1]);
    }
  }

  public void setTexts(String paramString1, String paramString2)
  {
    setTextsSingleLine(paramString1, paramString2, true);
  }

  public void setTextsSingleLine(String paramString1, String paramString2, boolean paramBoolean)
  {
    if (this.textLines != null)
    {
      this.textLines.setPrimaryText(paramString1);
      this.textLines.setSecondaryText(paramString2);
      this.textLines.setSecondaryTextSingleLine(paramBoolean);
    }
  }

}
