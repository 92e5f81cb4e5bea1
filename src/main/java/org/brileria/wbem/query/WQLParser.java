/*
 * Parses one WQL SELECT statement into a SelectExp by recursive descent over the tokens
 * WQLTokenizer produces. querySpecification reads the whole stream, tokenizes it, then walks the
 * select list, the FROM class and the optional WHERE condition. The condition descends orExp,
 * andExp, notExp and predicate, so OR binds loosest, then AND, then NOT and parentheses. All
 * helpers share mTokens and the cursor mPos, which only accept, name and literal advance; the
 * token list always ends with an END token, which none of them consumes.
 */
package org.brileria.wbem.query;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Recursive-descent parser for one WQL statement:
 * {@code SELECT * | prop [, prop]... FROM ClassName [WHERE condition] [;]}.
 */
public class WQLParser {

	/**
	 * Words that isName refuses as property or class names, compared after upper-casing, so a
	 * property called Not or Null cannot be written in a statement.
	 */
	private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList("SELECT", "FROM", "WHERE", "AND",
			"OR", "NOT", "IS", "NULL", "TRUE", "FALSE"));

	private final InputStream mIn;
	/**
	 * Set by querySpecification and null until then, so the private helpers only work once it has
	 * run.
	 */
	private List<WQLTokenizer.Token> mTokens;
	/**
	 * Index of the next unread token in mTokens.
	 */
	private int mPos;

	/**
	 * The whole stream is read, with the platform default charset, when the statement is parsed.
	 */
	public WQLParser(InputStream in) {
		mIn = in;
	}

	/**
	 * Parses exactly one statement; anything else, trailing text included, throws.
	 */
	public SelectExp querySpecification() throws ParseException {
		String text;
		try {
			// readAllBytes reads to the end of the stream, so the statement is everything the
			// stream holds; text after the statement is tokenized too and rejected by the END
			// check below.
			text = new String(mIn.readAllBytes(), Charset.defaultCharset());
		} catch (IOException e) {
			// A read failure surfaces as a ParseException at offset 0, keeping the cause's message
			// in the text.
			throw new ParseException("Cannot read query: " + e.getMessage(), 0);
		}
		mTokens = WQLTokenizer.tokenize(text);
		mPos = 0;

		expect("SELECT");
		String[] names = null;
		// names stays null for *, which SelectList.apply reads as keep every property.
		if (!accept("*")) {
			List<String> list = new ArrayList<String>();
			do {
				list.add(name());
			} while (accept(","));
			names = list.toArray(new String[list.size()]);
		}
		expect("FROM");
		String className = name();
		// Example: WHERE A = 1 OR B = 2 AND C = 3 builds Logical(or, A = 1, Logical(and, B = 2, C
		// = 3)).
		QueryExp where = accept("WHERE") ? orExp() : null;
		// At most one semicolon is skipped; a second one, or anything else left, fails the END
		// check.
		accept(";");
		if (peek().kind != WQLTokenizer.END) {
			throw error("End of statement expected");
		}
		return new SelectExp(new SelectList(names), where, className);
	}

	/**
	 * Left-associative: a OR b OR c becomes Logical(or, Logical(or, a, b), c).
	 */
	private QueryExp orExp() throws ParseException {
		QueryExp e = andExp();
		while (accept("OR")) {
			e = new QueryExp.Logical(false, e, andExp());
		}
		return e;
	}

	private QueryExp andExp() throws ParseException {
		QueryExp e = notExp();
		while (accept("AND")) {
			e = new QueryExp.Logical(true, e, notExp());
		}
		return e;
	}

	/**
	 * NOT recurses into itself, so NOT NOT x nests two Not nodes; a parenthesis restarts at orExp,
	 * so grouping overrides the AND-over-OR order.
	 */
	private QueryExp notExp() throws ParseException {
		if (accept("NOT")) {
			return new QueryExp.Not(notExp());
		}
		if (accept("(")) {
			QueryExp e = orExp();
			expect(")");
			return e;
		}
		return predicate();
	}

	/** prop IS [NOT] NULL, prop op literal or literal op prop. */
	private QueryExp predicate() throws ParseException {
		// A non-keyword name first means the property is on the left; IS is tried before an
		// operator so that x IS NULL is not read as a comparison.
		if (isName(peek())) {
			String prop = name();
			if (accept("IS")) {
				boolean not = accept("NOT");
				expect("NULL");
				return new QueryExp.IsNull(prop, not);
			}
			String op = operator();
			return new QueryExp.Compare(prop, op, literal());
		}
		// Only a literal may start the reversed form; anything else, a keyword such as FROM
		// included, is reported here.
		if (peek().kind != WQLTokenizer.STRING && peek().kind != WQLTokenizer.INTEGER && !peek().is("TRUE")
				&& !peek().is("FALSE")) {
			throw error("Condition expected");
		}
		Object lit = literal();
		String op = operator();
		// The operator is flipped so the Compare node always holds the property on the left: 5 <
		// Size becomes Size > 5.
		return new QueryExp.Compare(name(), QueryExp.Compare.flip(op), lit);
	}

	private String operator() throws ParseException {
		// Tries each operator against the next token; the tokenizer already emits <>, <= and >= as
		// single tokens, so accept matches them whole.
		for (String op : QueryExp.Compare.OPERATORS) {
			if (accept(op)) {
				return op;
			}
		}
		throw error("Comparison operator expected");
	}

	/** A string, an integer, TRUE or FALSE. */
	private Object literal() throws ParseException {
		WQLTokenizer.Token t = peek();
		if (t.kind == WQLTokenizer.STRING) {
			mPos++;
			return t.text;
		}
		if (t.kind == WQLTokenizer.INTEGER) {
			mPos++;
			try {
				// Long.valueOf accepts the leading minus the tokenizer keeps in an INTEGER token;
				// a value beyond the long range is reported at the token's offset.
				return Long.valueOf(t.text);
			} catch (NumberFormatException e) {
				throw new ParseException("Integer out of range: " + t.text, t.pos);
			}
		}
		if (t.is("TRUE") || t.is("FALSE")) {
			mPos++;
			// Keywords match ignoring case, so true, True and TRUE all give Boolean.TRUE.
			return Boolean.valueOf(t.text.equalsIgnoreCase("TRUE"));
		}
		throw error("Literal expected");
	}

	private String name() throws ParseException {
		if (!isName(peek())) {
			throw error("Name expected");
		}
		return mTokens.get(mPos++).text;
	}

	private static boolean isName(WQLTokenizer.Token t) {
		// A name is a NAME token whose upper-cased text is not a keyword.
		return t.kind == WQLTokenizer.NAME && !KEYWORDS.contains(t.text.toUpperCase());
	}

	private WQLTokenizer.Token peek() {
		// Never reads past the list: END is neither NAME nor SYMBOL, so accept does not step over
		// it, and name and literal throw on it.
		return mTokens.get(mPos);
	}

	private boolean accept(String s) {
		if (peek().is(s)) {
			mPos++;
			return true;
		}
		return false;
	}

	private void expect(String s) throws ParseException {
		if (!accept(s)) {
			throw error("'" + s + "' expected");
		}
	}

	private ParseException error(String msg) {
		WQLTokenizer.Token t = peek();
		// Example: SELECT FROM X fails in name() with "Name expected at offset 7, found 'FROM'".
		String found = (t.kind == WQLTokenizer.END) ? "end of query" : "'" + t.text + "'";
		return new ParseException(msg + " at offset " + t.pos + ", found " + found, t.pos);
	}
}
