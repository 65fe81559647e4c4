/*
 * Holds the display settings that the dialog views read when they build their content: colours, a
 * background image, text alignment, size, padding, and flags for HTML, scrolling and selectable
 * text. The views apply most settings only when they differ from the defaults here, so an
 * untouched options object keeps each layout's own styling.
 */
package app.dialog2;

import android.net.Uri;
import android.view.View;

public class DialogOptions {

    /**
     * A null colour, size or image means "not set", and the views then skip that property instead
     * of applying a value.
     */
    private Integer backgroundColor  = null;
    private Uri     backgroundImage  = null;
    /**
     * The views treat this default as no override and only call setTextAlignment for other values.
     */
    private int     alignment        = View.TEXT_ALIGNMENT_VIEW_START;
    private Integer textColor        = null;
    private Integer textSize         = null;
    private boolean html             = false;
    /**
     * When set, the views read indexes 0 to 3 as left, top, right and bottom padding, so the array
     * needs at least four entries; setPadding stores the given array itself, not a copy.
     */
    private int[]   padding          = null;
    private boolean scrollable       = false;
    private boolean selectable       = false;

    public  int[]   getPadding()          { return padding;            }
    public  int     getAlignment()        { return alignment;          }
    public  Integer getBackgroundColor()  { return backgroundColor;    }
    public  Uri     getBackgroundImage()  { return backgroundImage;    }
    public  Integer getTextColor()        { return textColor;          }
    public  Integer getTextSize()         { return textSize;           }
    public  boolean getHtml()             { return html;               }
    public  boolean getSelectable()       { return selectable;         }
    public  void setHtml(boolean html)                  { this.html = html;                         }
    public  void setPadding(int[] padding)              { this.padding = padding;                   }
    public  void setSelectable(boolean s)               { this.selectable = s;                      }
    public  void setScrollable(boolean s)               { this.scrollable = s;                      }
    public  void setAlignment(int a)                    { this.alignment = a;                       }
    public  void setBackgroundColor(Integer c)          { this.backgroundColor = c;                 }
    public  void setBackgroundImage(Uri uri)            { this.backgroundImage = uri;               }
    public  void setTextColor(Integer c)                { this.textColor = c;                       }
    public  void setTextSize(Integer s)                 { this.textSize = s;                        }
    public  boolean getScrollable()       { return scrollable;         }

}
