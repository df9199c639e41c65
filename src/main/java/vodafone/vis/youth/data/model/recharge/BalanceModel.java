/*
 * Holds an account balance as text.
 */
package vodafone.vis.youth.data.model.recharge;

public class BalanceModel {
    private String balance;

    public BalanceModel(String balance) {
        this.balance = balance;
    }

    /**
     * Defaults the balance to an empty string rather than null.
     */
    public BalanceModel() {
        setBalance("");
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
