/*
 * Copies layout resource ids from R into static int fields, one per layout. The fields are not
 * final, so they can be reassigned; each starts as its R value.
 */
package res;

public abstract class LayoutIds {
	public static int questionnaireLayout = R.layout.questionnaire_layout;
	public static int tutorial_overlay = R.layout.tutorial_overlay;
	public static int wordItem = R.layout.word_item;
	public static int wordListItem = R.layout.word_list_item;
	public static int questionResultItem = R.layout.question_result_item;
	public static int ankiCard = R.layout.activity_anki_card;
	public static int layout_dictionary = R.layout.activity_dictionary;
	public static int layout_search_result = R.layout.activity_search_result_list;
	public static int activity_starting_anki_card = R.layout.activity_starting_anki_card;
	public static int itemList = R.layout.fragment_word;
}
