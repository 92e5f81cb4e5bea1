package org.brileria.wbem.query;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits WQL text into tokens: names, quoted strings, integers and operator symbols.
 */
final class WQLTokenizer {

	/** Token kinds. */
	static final char NAME = 'N', STRING = 'S', INTEGER = 'I', SYMBOL = 'P', END = 'E';

	/** One token: its kind, its text (string contents for STRING) and its offset. */
	static final class Token {
		final char kind;
		final String text;
		final int pos;

		Token(char kind, String text, int pos) {
			this.kind = kind;
			this.text = text;
			this.pos = pos;
		}

		/** Whether this is the given symbol or keyword, ignoring case. */
		boolean is(String s) {
			// STRING, INTEGER and END tokens never match, so a quoted 'SELECT' stays a literal.
			return (kind == NAME || kind == SYMBOL) && text.equalsIgnoreCase(s);
		}
	}

	private WQLTokenizer() {
	}

	/** Tokenizes the whole text; the list always ends with an END token. */
	static List<Token> tokenize(String s) throws ParseException {
		List<Token> tokens = new ArrayList<Token>();
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			int start = i;
			if (Character.isWhitespace(c)) {
				i++;
			} else if (Character.isLetter(c) || c == '_') {
				// A name runs over letters, digits and underscores, but it cannot start with a
				// digit.
				while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_')) {
					i++;
				}
				tokens.add(new Token(NAME, s.substring(start, i), start));
			} else if (Character.isDigit(c) || (c == '-' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1)))) {
				i++;
				while (i < s.length() && Character.isDigit(s.charAt(i))) {
					i++;
				}
				tokens.add(new Token(INTEGER, s.substring(start, i), start));
			} else if (c == '\'' || c == '"') {
				StringBuilder sb = new StringBuilder();
				i++;
				while (true) {
					if (i >= s.length()) {
						// The offset reported is that of the opening quote.
						throw new ParseException("Unterminated string", start);
					}
					char d = s.charAt(i++);
					if (d != c) {
						sb.append(d);
					} else if (i < s.length() && s.charAt(i) == c) {
						// A doubled quote stands for the quote itself.
						sb.append(c);
						i++;
					} else {
						break;
					}
				}
				tokens.add(new Token(STRING, sb.toString(), start));
			} else if (s.startsWith("<>", i) || s.startsWith("<=", i) || s.startsWith(">=", i)) {
				i += 2;
				tokens.add(new Token(SYMBOL, s.substring(start, i), start));
			} else if ("*,();=<>".indexOf(c) >= 0) {
				i++;
				tokens.add(new Token(SYMBOL, String.valueOf(c), start));
			} else {
				throw new ParseException("Unexpected character '" + c + "'", start);
			}
		}
		// END sits at the text length, which gives the offset for errors at the end of the query.
		tokens.add(new Token(END, "", s.length()));
		return tokens;
	}
}
