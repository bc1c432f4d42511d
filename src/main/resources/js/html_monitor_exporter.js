/* A click on a column heading sorts the rows below it by that column's text. */
document.addEventListener("click", function (event) {
	var th = event.target;
	var row = th.parentNode;
	if (th.tagName != "TH" || row.rowIndex != 0) {
		return;
	}
	var column = th.cellIndex;
	var body = row.parentNode;
	var rows = Array.prototype.slice.call(body.rows, 1);
	rows.sort(function (a, b) {
		return a.cells[column].textContent.localeCompare(b.cells[column].textContent, undefined, {numeric: true});
	});
	rows.forEach(function (r) {
		body.appendChild(r);
	});
});
