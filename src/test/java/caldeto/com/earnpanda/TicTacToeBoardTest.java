/*
 * Tests the board model without any screen. A helper fills a board from a nine-character string,
 * one character per cell, with "." left empty. The tests then check the winner codes and the
 * computer's chosen move.
 */
package caldeto.com.earnpanda;

import static org.junit.Assert.assertEquals;

import caldeto.com.earnpanda.activity.TicTacToeBoard;

import org.junit.Test;

/** The rules of the board and the computer's moves. */
public class TicTacToeBoardTest {

    private static TicTacToeBoard board(String cells) {
        TicTacToeBoard board = new TicTacToeBoard();
        for (int i = 0; i < cells.length(); i++) {
            if (cells.charAt(i) != '.') {
                board.setCell(cells.charAt(i), i);
            }
        }
        return board;
    }

    @Test
    public void everyRowColumnAndDiagonalWinsForEachMark() {
        int[][] lines = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}, {0, 3, 6}, {1, 4, 7}, {2, 5, 8}, {0, 4, 8}, {2, 4, 6}};
        for (int[] line : lines) {
            for (char mark : new char[]{'X', '0'}) {
                TicTacToeBoard board = new TicTacToeBoard();
                for (int cell : line) {
                    board.setCell(mark, cell);
                }
                // The winner code is 2 for a line of "X" and 3 for a line of "0"; the next test
                // shows that 0 means play goes on and 1 means a tie.
                assertEquals(mark == 'X' ? 2 : 3, board.checkWinner());
            }
        }
    }

    @Test
    public void unfinishedBoardGoesOnAndFullBoardWithoutLineIsTie() {
        assertEquals(0, board("X0X.0....").checkWinner());
        // The rows read X0X, X00 and 0XX: the board is full with no line, so it is a tie.
        TicTacToeBoard board = board("X0XX000XX");
        assertEquals(1, board.checkWinner());
        board.reset();
        assertEquals(0, board.checkWinner());
    }

    @Test
    public void computerWinsThenBlocksThenTakesAFreeCell() {
        // "0" holds cells 0 and 1, so the computer takes 2, completes the top row and makes "0"
        // the winner.
        TicTacToeBoard winning = board("00.XX....");
        assertEquals(2, winning.chooseMove());
        assertEquals(3, winning.checkWinner());
        // "X" holds 0 and 4 and threatens 8 on the diagonal; with no winning move of its own, the
        // computer blocks there.
        assertEquals(8, board("X...X....").chooseMove());
        // Cell 2 is the only empty one and wins for neither side, so it is the move.
        assertEquals(2, board("X0.00XXX0").chooseMove());
    }
}
