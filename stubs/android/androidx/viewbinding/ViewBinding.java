// Stand-in for androidx.databinding:viewbinding (not served by Maven Central): only the members
// the app's generated com.obtaro.volta.databinding.*Binding classes call.
package androidx.viewbinding;

import android.view.View;

/** A class that holds the views of one layout. */
public interface ViewBinding {
  /** The outermost view of the bound layout. */
  View getRoot();
}
