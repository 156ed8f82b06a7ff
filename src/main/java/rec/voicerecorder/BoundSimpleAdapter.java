/*
 * Row adapter that binds each map in the list to the views of one row layout, like SimpleAdapter,
 * but can also put a Bitmap into an ImageView. getView fetches a LayoutInflater, createItemView
 * reuses the recycled row or inflates a new one, and bindItemView walks the key and view-id pairs
 * to fill it. The constructor keeps its own references to the list, keys, ids and layout because
 * the binding here reads them directly rather than through the parent class.
 */
package rec.voicerecorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class BoundSimpleAdapter extends SimpleAdapter {

	 /**
	  * Same list handed to SimpleAdapter and indexed by row position; each element is expected to
	  * be a Map from key to value.
	  */
	 List items;
	    Context context;
	    LayoutInflater inflater;
	    String[] fromKeys;
	    /**
	     * Parallel to fromKeys: toIds[i] receives the value stored under fromKeys[i], so fromKeys
	     * needs at least as many entries as toIds.
	     */
	    int[] toIds;
	    int layoutResource;


	  

	    public BoundSimpleAdapter(Context context, List items,
	            int resource, String[] from, int[] to) {
	        super(context, items, resource,from,to);
	        this.layoutResource = resource;
	        this.items = items;
	        this.fromKeys = from;
	        this.toIds = to;
	        this.context = context;
	      
	    }

	  

	    /**
	     * Depends on getView having set inflater first; a null convertView means no recycled row
	     * is available, so a new one is inflated without attaching it to parent.
	     */
	    private View createItemView(int position, View convertView,
	            ViewGroup parent, int resource) {
	        View v;
	        if (convertView == null) {
	            v = inflater.inflate(resource, parent, false);
	        } else {
	            v = convertView;
	        }

	        bindItemView(position, v);

	        return v;
	    }

	  

	    private void bindItemView(int position, View view) {


	          Map dataSet = (Map) items.get(position);

	          // A null map leaves the row unbound, so a recycled view keeps whatever it showed
	          // before.
	          if (dataSet == null) {
	              return;
	          }
	          // A binder set through setViewBinder gets the first chance at each view; when it
	          // returns true, the built-in handling below is skipped.
	          final SimpleAdapter.ViewBinder binder = super.getViewBinder();
	          final int count = toIds.length;

	          for (int i = 0; i < count; i++) {
	              final View v = view.findViewById(toIds[i]);
	              if (v != null) {
	                  final Object data = dataSet.get(fromKeys[i]);
	                  String text = data == null ? "" : data.toString();
	                  if (text == null) {
	                      text = "";
	                  }

	                  boolean bound = false;
	                  if (binder != null) {
	                      bound = binder.setViewValue(v, data, text);

	                  }

	                  if (!bound) {
	                      if (v instanceof Checkable) {
	                          // A Checkable given a non-Boolean still gets text if it is also a
	                          // TextView; otherwise the type mismatch is thrown.
	                          if (data instanceof Boolean) {
	                              ((Checkable) v).setChecked((Boolean) data);
	                          } else if (v instanceof TextView) {
	                              setViewText((TextView) v, text);
	                          } else {
	                              throw new IllegalStateException(v.getClass().getName() +
	                                      " should be bound to a Boolean, not a " +
	                                      (data == null ? "<unknown type>" : data.getClass()));
	                          }
	                      } else if (v instanceof TextView) {
	                          setViewText((TextView) v, text);
	                      } else if (v instanceof ImageView) {
	                          // An Integer is taken as a drawable resource id, a Bitmap is set
	                          // directly, and anything else goes through SimpleAdapter's string
	                          // form of setViewImage.
	                          if (data instanceof Integer) {
	                              setViewImage((ImageView) v, (Integer)data);
	                          } else if (data instanceof Bitmap)   {
	                              setViewBitmap((ImageView)v, (Bitmap)data);
	                          } else {
	                              setViewImage((ImageView) v, text);
	                          }
	                      } else {
	                          throw new IllegalStateException(v.getClass().getName() + " is not a " +
	                                  " view that can be bounds by this SimpleAdapter");
	                      }
	                  }
	              }
	          }
	          
	      }
	 private void setViewBitmap(ImageView v, Bitmap bitmap) {
		 v.setImageBitmap(bitmap);
	     }

	  

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        // Looked up on every call, before createItemView, which needs it when it has to
	        // inflate.
	        inflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	      
	        return createItemView(position, convertView, parent, layoutResource);
	    }

}
