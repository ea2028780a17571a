/*
 * Concrete binding for the email prompt dialog: it maps four views, observes one SupportModel, and
 * wires two click listeners that forward to that model. setModel and model property changes set
 * bit 0x1 of dirtyFlags, and invalidateAll sets 0x2. executeBindings takes both bits under the
 * lock, points the reused listener objects at the current model, and attaches them to the buttons.
 * The negative button calls onEmailFieldClick and the positive button calls onSendClick.
 */
package com.zoho.zanalytics.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.BR;
import com.zoho.zanalytics.R;
import com.zoho.zanalytics.SupportModel;

/**
 * This class provides binding implementation for the variables in the associated
 * layout file.
 */
public class EmailPromptDialogForSendBindingImpl extends EmailPromptDialogForSendBinding {
    //creating views map.
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        SparseIntArray ids;
        ids = new SparseIntArray();
        // Only the message label is found by id, in slot 3; mapBindings fills slots 0 to 2 without
        // an id entry.
        ids.put(R.id.R0, 3);
        viewsWithIds = ids;
    }

    public EmailPromptDialogForSendBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 4 slots: root promptContainer, second button, first button and message label.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
    }

    /**
     * Created on the first pass that has a model and reused afterwards; each pass only swaps the
     * model they forward to.
     */
    private OnClickListenerImpl secondClickListener;
    private OnClickListenerImpl1 firstClickListener;

  	/**
  	 * Bit 0x1 stands for the model and 0x2 for invalidateAll; -1 marks everything pending until
  	 * the first pass.
  	 */
  	private long dirtyFlags = -1;
  	
	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {if(dirtyFlags !=0) return true;
			return false;
		}
	}

	@Override
	protected void executeBindings() {
		long accumulatedMutations = 0;

		synchronized(this) {
    		// Copying and clearing under the lock means a change that arrives mid-pass sets fresh
    		// bits and gets its own pass instead of being lost.
    		accumulatedMutations = dirtyFlags;
    		dirtyFlags = 0;
		}
		SupportModel theModel = model;
			OnClickListenerImpl1 firstButtonModel = null;
			OnClickListenerImpl secondButtonModel = null;
				// Mask 3 matches either bit. With a null model both listeners stay null, so the
				// buttons below have their listeners cleared.
				if ( ((accumulatedMutations & 3) != 0)  &&  theModel != null) {
		// init listener
			if (secondClickListener == null) {
				secondClickListener = new OnClickListenerImpl();
			}
			secondButtonModel = secondClickListener.withModel(theModel);
		// init listener
			if (firstClickListener == null) {
				firstClickListener = new OnClickListenerImpl1();
			}
			firstButtonModel = firstClickListener.withModel(theModel);
		}
		if ( (accumulatedMutations & 3)   != 0) {
					// firstButtonModel wraps OnClickListenerImpl1 and goes to negativeButton;
					// secondButtonModel wraps OnClickListenerImpl and goes to positiveButton.
					this.negativeButton.setOnClickListener(firstButtonModel);
					this.positiveButton.setOnClickListener(secondButtonModel);
		}
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
    			// Assigns rather than ORs, so after the constructor's call the first pass sees
    			// only 0x2, which mask 3 still covers.
    			dirtyFlags = 2;
		}
  		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
	  switch (localFieldId) {
		// Field 0 is the model that setModel registers through updateRegistration.
		case 0 :
	        return onModelFieldChanged((SupportModel) object, fieldId);
      }
      return false;
	}

	private EmailPromptDialogForSendBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// There is one local field, the model. Slot 0 is the container, 3 the message, 2 the
		// negative button and 1 the positive button.
		super(bindingComponent, root, 1 
			, (LinearLayout) bindings[0], (TextView) bindings[3], (Button) bindings[2]
			, (Button) bindings[1]);

        //initializing and setting bindings.
        this.promptContainer.setTag(null);
        // Clears the tags mapBindings used to find these views; the message label was found by id
        // and is left alone.
        this.negativeButton.setTag(null);
        this.positiveButton.setTag(null);
        setRootTag(root);

      // Marks a pass pending and requests it; with no model set yet, that pass clears both button
      // listeners.
      invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
	  boolean variableSet = true;
	  	
          // Only BR.emailPromptModel is accepted; any other id returns false and changes nothing.
          if (BR.emailPromptModel == variableId) {
  	          setModel((SupportModel) variable);
  	  }else {
  	  	variableSet = false;
  	  }
	  return variableSet;
	}

    @Override
    public void setModel(@Nullable SupportModel Model) {
      	// Registration comes first, so later property changes on the new model reach onFieldChange
      	// as field 0; it takes the place of the previous model's registration.
      	updateRegistration(0, Model);
      	this.model = Model;
      	synchronized(this) {
    			dirtyFlags |= 0x1L;
        }
      	notifyPropertyChanged(BR.emailPromptModel);
      	// Schedules a pass in which executeBindings sees bit 0x1.
      	super.requestRebind();
    }

    /**
     * Marks the bindings dirty when the observed model property changes.
     */
    private boolean onModelFieldChanged(SupportModel Model, int fieldId) {
		// Only changes with id BR._all mark bindings dirty. Other ids return false and trigger no
		// rebind.
		if (fieldId == BR._all) {
			synchronized(this) {
        		dirtyFlags|=0x1L;
			}
			return true;
		}
		return false;
	}

/**
 * Forwards clicks to onSecondButtonClick and is wired to positiveButton.
 */
public static class OnClickListenerImpl implements View.OnClickListener{
      private SupportModel value;

      /**
       * Returns null for a null model, so the caller passes null to setOnClickListener.
       */
      public OnClickListenerImpl withModel(SupportModel model) {
      	this.value = model;
      	@Nullable
		OnClickListenerImpl ret;
		ret =  value == null ? null : this;
        return ret;
      }

      @Override
      public void onClick(View ___databinding_arg0) {
        // Attached only after withModel received a non-null model, so value is set when a click
        // arrives.
        value.onSendClick(___databinding_arg0);
      }
    }public static class OnClickListenerImpl1 implements View.OnClickListener{
      private SupportModel value;

      public OnClickListenerImpl1 withModel(SupportModel model) {
      	this.value = model;
      	@Nullable
		OnClickListenerImpl1 ret;
		ret =  value == null ? null : this;
        return ret;
      }

      @Override
      public void onClick(View ___databinding_arg0) {
        // Wired to negativeButton in executeBindings.
        value.onEmailFieldClick(___databinding_arg0);
      }
    }
}
