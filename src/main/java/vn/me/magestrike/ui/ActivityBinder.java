/*
 * Submit listener shared by the price fields: a submitted field opens its dialog on the panel's
 * activity.
 */
package vn.me.magestrike.ui;

final class ActivityBinder implements SubmitListener {
	
	final ResearchPanel panel;
	
	ActivityBinder(ResearchPanel researchPanel) {
		panel = researchPanel;
	}
	
	@Override
	public final void onSubmit(EditableText field) {
		field.openDialog(panel.activity);
	}
}
