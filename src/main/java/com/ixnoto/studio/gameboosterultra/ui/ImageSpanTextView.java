package com.ixnoto.studio.gameboosterultra.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces every [img src=name/] tag in its text with the drawable of that name, on every setText.
 */
public class ImageSpanTextView extends AppCompatTextView {

  private static final String DRAWABLE_TYPE = "drawable";
  /**
   * Pattern used to find placeholders for drawable resources in strings
   * Drawable resources start with a left square bracket, the string
   * [img src=, followed by the name of the resource,
   * followed by /].
   */
  public static final String IMAGE_TAG_PATTERN = "\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E";

  public ImageSpanTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
  public ImageSpanTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  public ImageSpanTextView(Context context) {
    super(context);
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    // The requested BufferType is ignored; text is always stored as SPANNABLE so the image spans
    // are kept.
    Spannable s = buildSpannable(getContext(), text, getLineHeight(), getCurrentTextColor());
    super.setText(s, BufferType.SPANNABLE);
  }
  private static Spannable buildSpannable(Context c, CharSequence text, int lineHeight, int textColor) {
    Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
    applyImageSpans(c, spannable, lineHeight, textColor);
    return spannable;
  }
  private static boolean applyImageSpans(Context c, Spannable content, int lineHeight, int textColor) {
    boolean spansApplied = false;
    Pattern imgSrcMatcher = Pattern.compile(IMAGE_TAG_PATTERN);
    Matcher matcher = imgSrcMatcher.matcher(content);
    while (matcher.find()) {
      boolean nestedSpan = false;
      // ImageSpans lying wholly inside the tag are removed, so setting the same text again does
      // not stack them; a span reaching past the tag leaves the tag as plain text.
      for (ImageSpan span : content.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
        if (content.getSpanStart(span) >= matcher.start()
            && content.getSpanEnd(span) <= matcher.end()) {
          content.removeSpan(span);
        } else {
          nestedSpan = true;
          break;
        }
      }
      // Group 1 is the name, e.g. "[img src=ic_launcher/]" gives "ic_launcher"; only letters,
      // digits and underscores match.
      String resourceName = content.subSequence(matcher.start(1), matcher.end(1)).toString().trim();
      // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
      // Resources.NotFoundException.
      int id = c.getResources().getIdentifier(resourceName, DRAWABLE_TYPE, c.getPackageName());
      if (!nestedSpan) {
        content.setSpan(createImageSpan(c, id, lineHeight, textColor), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spansApplied = true;
      }
    }
    return spansApplied;
  }

@SuppressWarnings("deprecation")
  private static ImageSpan createImageSpan(Context c, int resourceId, int lineHeight, int textColor) {
    Drawable drawable = c.getResources().getDrawable(resourceId);
    // Mutated so later state changes stay private to this span and do not reach other uses of the
    // drawable.
    drawable.mutate();
    // Bounds start at -5, so with lineHeight 40 the image is 45 x 45 px, shifted 5 px up and left.
    drawable.setBounds(-5, -5,  lineHeight, lineHeight);

    return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
  }
  
}

/*
To use the Image tag in a TextView's text, use the pattern shown below:
<string name="sample_string">My text with an image [img src=ic_launcher/].</string>
Where ic_launcher is the name of the image, and the [img src=... /] tag is replaced with the image's ImageSpan.
*/
