package ru.sp999.radiotest;

//----------------------------------------------------------------------
// Класс уровня теста
//----------------------------------------------------------------------
public class Level {
	
	private int number;				// номер эакзамена
	private int total;				// количество вопросов
	private int right;				// количество вопросов, за которые дается зачет
	private String text;			// текст
	
	/**
	 * Values come from a level element's attributes in LevelActivity, where an attribute that is
	 * missing or not numeric arrives as 0.
	 */
	public Level(int number, int total, int right, String text) {
		this.number = number;
		this.total = total;
		this.right = right;
		this.text = text;
	}
	
	public int getNumber() {
		return number;
	}

	public int getTotal() {
		return total;
	}

	public int getRight() {
		return right;
	}

	public String getText() {
		return text;
	}

}
