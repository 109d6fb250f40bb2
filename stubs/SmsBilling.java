/**
 * Stand-in for the operator's SMS billing, which can't be had here. It sends nothing and answers
 * unpaid; only a test's own call to setPaid changes that answer.
 */
public final class SmsBilling {

	private static boolean paid = false;

	public static void setPaid(boolean answer) {
		paid = answer;
	}

	// Asks for the charge; true when it was paid.
	public static boolean charge() {
		return paid;
	}
}
