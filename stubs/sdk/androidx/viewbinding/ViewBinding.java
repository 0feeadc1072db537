// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding), which only Google's
// Maven serves: the one-method interface the hand-written *Binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
