package org.brileria.wbem.query;

import javax.cim.CIMInstance;

/**
 * A WQL condition, tested against one instance. A missing or null property is NULL, and any
 * comparison with NULL or between values of different types is false.
 */
public abstract class QueryExp {

	QueryExp() {
	}

	/** Whether the instance satisfies the condition. */
	public abstract boolean apply(CIMInstance ci);

	/** AND (and true) or OR (and false) of two conditions. */
	static final class Logical extends QueryExp {
		private final boolean mAnd;
		private final QueryExp mLeft, mRight;

		Logical(boolean and, QueryExp left, QueryExp right) {
			mAnd = and;
			mLeft = left;
			mRight = right;
		}

		@Override
		public boolean apply(CIMInstance ci) {
			// The right side is only evaluated when the left does not already decide the result.
			return mAnd ? mLeft.apply(ci) && mRight.apply(ci) : mLeft.apply(ci) || mRight.apply(ci);
		}
	}

	/** NOT of a condition. */
	static final class Not extends QueryExp {
		private final QueryExp mExp;

		Not(QueryExp exp) {
			mExp = exp;
		}

		@Override
		public boolean apply(CIMInstance ci) {
			return !mExp.apply(ci);
		}
	}

	/** prop IS NULL, or prop IS NOT NULL. */
	static final class IsNull extends QueryExp {
		private final String mProp;
		private final boolean mNot;

		IsNull(String prop, boolean not) {
			mProp = prop;
			mNot = not;
		}

		@Override
		public boolean apply(CIMInstance ci) {
			// The result is true for IS NULL when the value is null, and mNot inverts it, as in
			// (null == null) != true for IS NOT NULL.
			return (ci.getPropertyValue(mProp) == null) != mNot;
		}
	}

	/** prop op literal, the literal being a Long, a String or a Boolean. */
	static final class Compare extends QueryExp {
		/** The comparison operators. */
		static final String[] OPERATORS = { "<>", "<=", ">=", "=", "<", ">" };

		private final String mProp;
		private final String mOp;
		private final Object mLiteral;

		Compare(String prop, String op, Object literal) {
			mProp = prop;
			mOp = op;
			mLiteral = literal;
		}

		/** The operator that gives the same test with its operands swapped. */
		static String flip(String op) {
			// = and <> test the same either way round, so they stay; 5 < X becomes X > 5.
			switch (op) {
			case "<":
				return ">";
			case ">":
				return "<";
			case "<=":
				return ">=";
			case ">=":
				return "<=";
			default:
				return op;
			}
		}

		@Override
		public boolean apply(CIMInstance ci) {
			Object v = ci.getPropertyValue(mProp);
			if (v == null) {
				return false;
			}
			if (mLiteral instanceof Long) {
				// Any Number property compares through longValue, so a fraction is cut: 2.7 tests
				// as 2. A non-number value is false.
				return v instanceof Number && test(Long.compare(((Number) v).longValue(), (Long) mLiteral));
			}
			if (mLiteral instanceof Boolean) {
				// Booleans only compare for equality.
				if (!(v instanceof Boolean) || !(mOp.equals("=") || mOp.equals("<>"))) {
					return false;
				}
				// Equal maps to 0 and unequal to 1, so test gives the answer for = and <>.
				return test(v.equals(mLiteral) ? 0 : 1);
			}
			// Here the literal is a String, so a numeric or boolean property never matches it.
			if (v instanceof Number || v instanceof Boolean) {
				return false;
			}
			// Strings, and other values (dates, paths) by their text.
			String s = String.valueOf(v);
			// Here the literal can only be a String, the Long and Boolean cases having returned.
			// Ordering uses String.compareTo, which is case-sensitive.
			return mOp.equals("=") || mOp.equals("<>") ? test(s.equals(mLiteral) ? 0 : 1)
					: test(s.compareTo((String) mLiteral));
		}

		/** Applies the operator to a comparison result. */
		private boolean test(int c) {
			// The default is ">=", the one operator in OPERATORS not handled above.
			switch (mOp) {
			case "=":
				return c == 0;
			case "<>":
				return c != 0;
			case "<":
				return c < 0;
			case "<=":
				return c <= 0;
			case ">":
				return c > 0;
			default:
				return c >= 0;
			}
		}
	}
}
