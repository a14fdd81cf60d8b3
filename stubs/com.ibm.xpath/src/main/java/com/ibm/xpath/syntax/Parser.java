/*
 * Replacement for the com.ibm.xpath syntax API, written from its callers in this project: a parser
 * of XPath 1.0 expressions into a tree.
 */
package com.ibm.xpath.syntax;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses an XPath expression: a location path gives a LOCATION_PATH node (its leading "/" or "//"
 * as text) holding its first STEP (name test as text, PREDICATE children), each next step a child
 * of the step before; operators give an EXPRESSION node of their operands.
 */
public class Parser {
	private static final Pattern TOKEN = Pattern.compile(
			"\\s*(\"[^\"]*\"|'[^']*'|\\d+(?:\\.\\d*)?|\\.\\.|//|::|!=|<=|>=|[/\\[\\]()@,|=<>+*.\\-]|\\$?[\\w:.\\-]*[\\w*])"); //$NON-NLS-1$
	private static final List<String> OPERATORS = List.of("or", "and", "=", "!=", "<", "<=", ">", ">=", "+", "-", "*", "div", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
			"mod", "|"); //$NON-NLS-1$ //$NON-NLS-2$

	private List<String> tokens;
	private int pos;

	/** @return the tree of the expression, or null for an empty one */
	public XPathNode parse(String expression) {
		tokens = new ArrayList<String>();
		pos = 0;
		Matcher matcher = TOKEN.matcher(expression == null ? "" : expression); //$NON-NLS-1$
		while (matcher.find() && matcher.group(1) != null) {
			tokens.add(matcher.group(1));
		}
		return tokens.isEmpty() ? null : expression();
	}

	private String peek() {
		return pos < tokens.size() ? tokens.get(pos) : null;
	}

	private XPathNode expression() {
		List<XPathNode> operands = new ArrayList<XPathNode>();
		operands.add(operand());
		while (peek() != null && OPERATORS.contains(peek())) {
			operands.add(new XPathNode(tokens.get(pos++)));
			operands.add(operand());
		}
		if (operands.size() == 1) {
			return operands.get(0);
		}
		CompositeNode node = new CompositeNode(CompositeNode.EXPRESSION, null);
		node.getChildList().addAll(operands);
		return node;
	}

	private XPathNode operand() {
		String token = peek();
		if (token == null) {
			return new XPathNode(""); //$NON-NLS-1$
		}
		if (token.startsWith("\"") || token.startsWith("'") || Character.isDigit(token.charAt(0)) || token.startsWith("$")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			pos++;
			return new XPathNode(token);
		}
		if (token.equals("(")) { //$NON-NLS-1$
			pos++;
			XPathNode inner = expression();
			pos++; // ")"
			return inner;
		}
		if (token.equals("-")) { //$NON-NLS-1$
			pos++;
			return operand();
		}
		if (pos + 1 < tokens.size() && tokens.get(pos + 1).equals("(") && !isNodeType(token)) { //$NON-NLS-1$
			CompositeNode call = new CompositeNode(CompositeNode.FUNCTION_CALL, token);
			pos += 2;
			while (peek() != null && !peek().equals(")")) { //$NON-NLS-1$
				call.getChildList().add(expression());
				if (",".equals(peek())) { //$NON-NLS-1$
					pos++;
				}
			}
			pos++;
			return call;
		}
		return locationPath();
	}

	private static boolean isNodeType(String name) {
		return name.equals("node") || name.equals("text") || name.equals("comment") || name.equals("processing-instruction"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	private XPathNode locationPath() {
		boolean absolute = "/".equals(peek()) || "//".equals(peek()); //$NON-NLS-1$ //$NON-NLS-2$
		CompositeNode path = new CompositeNode(CompositeNode.LOCATION_PATH, absolute ? tokens.get(pos++) : null);
		CompositeNode parent = path;
		while (peek() != null && !OPERATORS.contains(peek()) || "*".equals(peek()) && parent == path) { //$NON-NLS-1$
			String token = peek();
			if (token.equals("]") || token.equals(")") || token.equals(",")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				break;
			}
			CompositeNode step = step();
			parent.getChildList().add(step);
			parent = step;
			if ("/".equals(peek()) || "//".equals(peek())) { //$NON-NLS-1$ //$NON-NLS-2$
				pos++;
			} else {
				break;
			}
		}
		return path;
	}

	private CompositeNode step() {
		StringBuilder test = new StringBuilder();
		if ("@".equals(peek())) { //$NON-NLS-1$
			test.append(tokens.get(pos++));
		}
		String name = tokens.get(pos++);
		test.append(name);
		if ("::".equals(peek())) { //$NON-NLS-1$
			test.append(tokens.get(pos++)).append(tokens.get(pos++));
		}
		if ("(".equals(peek())) { //$NON-NLS-1$
			test.append("()"); //$NON-NLS-1$
			pos += 2;
		}
		CompositeNode step = new CompositeNode(CompositeNode.STEP, test.toString());
		while ("[".equals(peek())) { //$NON-NLS-1$
			pos++;
			CompositeNode predicate = new CompositeNode(CompositeNode.PREDICATE, null);
			predicate.getChildList().add(expression());
			pos++; // "]"
			step.getChildList().add(predicate);
		}
		return step;
	}
}
