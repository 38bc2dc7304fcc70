package app.account;

import app.dto.ContractDto;

/**
 * The outcome of a Facebook sign-in: either an account still has to be created, or the session.
 */
public final class LoginResult {
    public boolean signupRequired;
    /**
     * Left null when signupRequired is true; filled from the whole login body otherwise.
     */
    public ContractDto contract;
}
