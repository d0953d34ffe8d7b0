/*
 * Holds a nine-cell tic-tac-toe grid as a char array and plays the '0' side against 'X'. Cells
 * start as ' ' and change only through setCell or the trial writes in chooseMove, and isFree
 * treats any char other than 'X' or '0' as empty. chooseMove tries each free cell and asks
 * checkWinner about it. checkWinner returns 2 for an 'X' line, 3 for a '0' line, 0 while a cell is
 * free and 1 for a full board with no line.
 */
package caldeto.com.earnpanda.activity;

import java.util.Random;

public class TicTacToeBoard {
    /**
     * Row-major cells: index = row * 3 + column, so 0..2 is the top row and 4 is the centre.
     */
    private char[] board;
    private Random random;


    public TicTacToeBoard() {
        this.board = new char[9];
        for (int i = 0; i < 9; i++) {
            this.board[i] = ' ';
        }

        this.random = new Random();
    }

    public static int getSize() {
        return 9;
    }

    /**
     * No bounds or occupancy check: positions outside 0..8 throw ArrayIndexOutOfBoundsException,
     * and a taken cell is simply overwritten.
     */
    public void setCell(char symbol, int position) {
        this.board[position] = symbol;
    }

    public boolean isFree(int position) {
        return this.board[position] != 'X' && board[position] != '0';
    }

    public void reset() {
        for (int i = 0; i < 9; ++i) {
            this.board[i] = ' ';
        }

    }

    /**
     * Picks a '0' move in priority order (a winning cell, then a cell that blocks 'X', then a
     * random free cell), writes it and returns its index. At least one cell must be free, because
     * the random loop only exits on a free cell.
     */
    public int chooseMove() {
        int index;


        // Take a free cell that lets '0' win
        for (index = 0; index < getSize(); ++index) {
            if (isFree(index)) {
                // Saved so that a trial move that does not win can be undone.
                char tempo = this.board[index];
                this.board[index] = '0';
                // Example: with '0' on cells 0 and 1 and cell 2 free, the trial at 2 completes the
                // top row, checkWinner returns 3, and 2 is returned.
                if (this.checkWinner() == 3) {
                    setCell('0', index);
                    return index;
                }
                // Restores the cell, so a failed trial leaves the board unchanged for the next
                // candidate.
                this.board[index] = tempo;
            }
        }

        for (index = 0; index < getSize(); ++index) {
            // Block a free cell that would let 'X' win
            if (isFree(index)) {
                char tempo = this.board[index];
                this.board[index] = 'X';
                if (this.checkWinner() == 2) {
                    // Replaces the trial 'X' with '0', which takes the cell that 'X' needed to
                    // win.
                    setCell('0', index);
                    return index;
                }

                this.board[index] = tempo;
            }
        }

        do {
            index = this.random.nextInt(9);
        } while (!isFree(index));

        setCell('0', index);
        return index;
    }

    /**
     * Checks rows, then columns, then both diagonals, with 'X' before '0' on each line. Wins are
     * tested before the free-cell scan, so a full board that contains a line returns 2 or 3, not
     * 1.
     */
    public int checkWinner() {
        int i;
        for (i = 0; i <= 6; i += 3) {
            if (this.board[i] == 'X' && this.board[i + 1] == 'X' && this.board[i + 2] == 'X') {
                return 2;
            }

            if (this.board[i] == '0' && this.board[i + 1] == '0' && this.board[i + 2] == '0') {
                return 3;
            }
        }

        // Column i uses cells i, i+3 and i+6; for example, column 1 is cells 1, 4 and 7.
        for (i = 0; i <= 2; ++i) {
            if (this.board[i] == 'X' && this.board[i + 3] == 'X' && this.board[i + 6] == 'X') {
                return 2;
            }

            if (this.board[i] == '0' && this.board[i + 3] == '0' && this.board[i + 6] == '0') {
                return 3;
            }
        }

        if (this.board[0] == 'X' && this.board[4] == 'X' && this.board[8] == 'X' || this.board[2] == 'X' && this.board[4] == 'X' && this.board[6] == 'X') {
            return 2;
        }

        if (this.board[0] == '0' && this.board[4] == '0' && this.board[8] == '0' || this.board[2] == '0' && this.board[4] == '0' && this.board[6] == '0') {
            return 3;
        }
        // Wenn das Array komplett belgelegt ist gibts keine möglichkeit mehr auf einen sieger -> 1
        for (i = 0; i < getSize(); ++i) {
            if (isFree(i)) {
                return 0;
            }
        }

        return 1;
    }
}
