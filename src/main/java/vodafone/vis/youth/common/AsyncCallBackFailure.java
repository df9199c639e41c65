/*
 * Callback run when a background task fails. It carries no error details.
 */
package vodafone.vis.youth.common;

public interface AsyncCallBackFailure {
	public void onCallBackFailure();
}
