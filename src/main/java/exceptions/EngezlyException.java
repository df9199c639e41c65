/*
 * Checked exception whose getMessage returns the constructor's message, with a settable integer
 * code that defaults to 0.
 */
package exceptions;

public class EngezlyException extends Exception {
	String errorMessage = null;
	private int eCode;
	public EngezlyException (String Message){
		errorMessage =Message;
	}
	@Override
	public String getMessage(){
		return errorMessage;
	}
	public int geteCode() {
		return eCode;
	}
	public void seteCode(int eCode) {
		this.eCode = eCode;
	}

}
