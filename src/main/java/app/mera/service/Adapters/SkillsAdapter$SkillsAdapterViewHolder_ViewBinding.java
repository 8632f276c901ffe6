/*
 * Fills the skills row holder's checkbox from its row view and empties it again on unbind.
 */
package app.mera.service.Adapters;

import android.view.View;
import android.widget.CheckBox;

import app.mera.service.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SkillsAdapter$SkillsAdapterViewHolder_ViewBinding implements Unbinder {
  private SkillsAdapter.SkillsAdapterViewHolder target;

  public SkillsAdapter$SkillsAdapterViewHolder_ViewBinding(
      SkillsAdapter.SkillsAdapterViewHolder target, View source) {
    this.target = target;

    // Throws if the source view has no R.id.cb_skill or that view is not a CheckBox.
    target.cbSkill = Utils.findRequiredViewAsType(source, R.id.cb_skill, "field 'cbSkill'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SkillsAdapter.SkillsAdapterViewHolder target = this.target;
    // Because target is nulled before the field is cleared, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSkill = null;
  }
}
